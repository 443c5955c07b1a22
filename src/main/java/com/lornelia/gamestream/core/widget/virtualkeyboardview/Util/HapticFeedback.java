package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.os.Vibrator;

/**
 * A short vibration on key presses. vibrateEnabled is the saved setting read at stream start;
 * enabled, once the menu switch sets it, takes its place.
 */
public class HapticFeedback {
    private static final long DURATION_MS = 20L;
    private static final HapticFeedback INSTANCE = new HapticFeedback();

    public static boolean vibrateEnabled;
    public static Boolean enabled;

    public static HapticFeedback getInstance() {
        return INSTANCE;
    }

    public static boolean isOn() {
        return enabled != null ? enabled : vibrateEnabled;
    }

    public void perform(Context context) {
        if (!isOn() || context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(DURATION_MS);
        }
    }
}
