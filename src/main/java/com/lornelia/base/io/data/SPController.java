package com.lornelia.base.io.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;

/**
 * The stream's settings store over one SharedPreferences file. Every instance (this one and the
 * com.lornelia.base.db subclass) reads and writes the same file. Quality grades run 0 (low) to 3
 * (ultra clear), 4 is auto; grades 0 to 3 stream at 2000, 4000, 6000 and 8000 kbps.
 */
public class SPController {

    private static final String PREFS_NAME = "dl_stream_settings";

    private static final int GRADE_AUTO = 4;
    private static final int[] GRADE_BITRATES = {2000, 4000, 6000, 8000};
    private static final int DEFAULT_GRADE = 1;
    private static final int DEFAULT_MOUSE_SPEED_INDEX = 5;
    private static final int DEFAULT_GYROSCOPE_SENSITIVITY = 6;
    /**
     * Resolution and frame rate choices, by position in the setting.
     */
    private static final int[][] RESOLUTION_FPS = {{1280, 720, 60}, {1920, 1080, 60}, {1280, 720, 30}, {1920, 1080, 30}};

    private SharedPreferences sp;

    private int width = RESOLUTION_FPS[0][0];
    private int height = RESOLUTION_FPS[0][1];
    private int fps = RESOLUTION_FPS[0][2];
    private int videoFormat;

    public static SPController getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SPController INSTANCE = new SPController();
    }

    protected SPController() {
    }

    public static class id {
        public static final String KEY_QUALITY = "key_quality";
        public static final String KEY_IS_AUTO_QUALITY = "key_is_auto_quality";
        public static final String KEY_MOUSE_SPEED_INDEX = "key_mouse_speed_index";
        public static final String KEY_GYROSCOPE_SENSITIVITY = "key_gyroscope_sensitivity";
        public static final String KEY_VIDEO_FORMAT = "key_video_format";
        public static final String KEY_RESOLUTION_FPS = "key_resolution_fps";
        public static final String KEY_SMALL_ICONS = "key_small_icons";
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sp = (app != null ? app : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the store from the application context when init has not run yet.
     */
    public void validInit() {
        if (sp == null) {
            init(AppInfo.getContext());
        }
    }

    private SharedPreferences prefs() {
        validInit();
        return sp;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    public int getIntValue(String key, int defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }

    public float getFloatValue(String key, float defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getFloat(key, defValue);
    }

    public void setFloatVaule(String key, float value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putFloat(key, value).apply();
        }
    }

    public long getLongValue(String key, long defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(key, value).apply();
        }
    }

    /* ---------------- quality and bitrate ---------------- */

    public int getDefaultBitrate() {
        return GRADE_BITRATES[DEFAULT_GRADE];
    }

    public void setQuality(int quality) {
        if (quality < 0 || quality > GRADE_AUTO) {
            return;
        }
        setIntValue(id.KEY_QUALITY, quality);
    }

    public int getBitrateGrade() {
        return getIntValue(id.KEY_QUALITY, DEFAULT_GRADE);
    }

    public boolean isAutoBitrate() {
        return getBooleanValue(id.KEY_IS_AUTO_QUALITY, getBitrateGrade() == GRADE_AUTO);
    }

    /**
     * The bitrate of the stored grade in kbps; auto starts at the default bitrate.
     */
    public int getBitrate() {
        return bitrateOf(getBitrateGrade());
    }

    private int bitrateOf(int grade) {
        return grade >= 0 && grade < GRADE_BITRATES.length ? GRADE_BITRATES[grade] : getDefaultBitrate();
    }

    /**
     * The name of a quality: a grade 0 to 4, or a bitrate in kbps, which is named by the highest
     * grade it reaches.
     */
    public String getBitrateGradeStrTip(@NonNull Context context, int quality) {
        int grade = quality;
        if (quality > GRADE_AUTO) {
            grade = 0;
            for (int i = 0; i < GRADE_BITRATES.length; i++) {
                if (quality >= GRADE_BITRATES[i]) {
                    grade = i;
                }
            }
        }
        switch (grade) {
            case 0:
                return context.getString(R.string.dl_quality_grade_low);
            case 1:
                return context.getString(R.string.dl_quality_grade_normal);
            case 2:
                return context.getString(R.string.dl_quality_grade_high);
            case 3:
                return context.getString(R.string.dl_quality_grade_ultra);
            default:
                return context.getString(R.string.dl_quality_grade_auto);
        }
    }

    /* ---------------- display and input ---------------- */

    /**
     * Small icons are the default on narrow screens until the user picks a mode.
     */
    public boolean getDefaultSmallMode(@NonNull Context context) {
        boolean narrow = context.getResources().getConfiguration().smallestScreenWidthDp < 360;
        return getBooleanValue(id.KEY_SMALL_ICONS, narrow);
    }

    public void getResolutionAndFps() {
        int[] choice = RESOLUTION_FPS[getResolutionAndFpsPosition()];
        width = choice[0];
        height = choice[1];
        fps = choice[2];
    }

    public int getResolutionAndFpsPosition() {
        int position = getIntValue(id.KEY_RESOLUTION_FPS, 0);
        return position >= 0 && position < RESOLUTION_FPS.length ? position : 0;
    }

    /**
     * -1 forces H.265 on, 0 chooses it automatically, 1 forces it off.
     */
    public int getVideoFormat() {
        int format = getIntValue(id.KEY_VIDEO_FORMAT, 0);
        return format >= -1 && format <= 1 ? format : 0;
    }

    /**
     * The position in the format setting: forced on, auto, forced off.
     */
    public int getVideoFormatPosition() {
        return getVideoFormat() + 1;
    }

    /**
     * The mouse speed factor: index 0 to 10 maps to 0.5 to 1.5, the default index 5 to 1.0.
     */
    public float getMouseSpeed() {
        return 0.5f + getIntValue(id.KEY_MOUSE_SPEED_INDEX, DEFAULT_MOUSE_SPEED_INDEX) * 0.1f;
    }

    public void setMouseSpeed(int mouseSpeed) {
        setIntValue(id.KEY_MOUSE_SPEED_INDEX, Math.max(0, Math.min(10, mouseSpeed)));
    }

    /**
     * Stored 1-based.
     */
    public int getGyroscopeSensitivity() {
        return getIntValue(id.KEY_GYROSCOPE_SENSITIVITY, DEFAULT_GYROSCOPE_SENSITIVITY);
    }

    /**
     * Takes the 0-based progress of the sensitivity bar.
     */
    public void setGyroscopeSensitivity(int progress) {
        setIntValue(id.KEY_GYROSCOPE_SENSITIVITY, progress + 1);
    }

    /**
     * Loads the stored resolution, frame rate and video format for the next stream.
     */
    public void loadGameConfig() {
        getResolutionAndFps();
        videoFormat = getVideoFormat();
    }
}
