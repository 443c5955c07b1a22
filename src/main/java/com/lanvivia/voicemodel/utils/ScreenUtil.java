/*
 * Screen sizes and dp/sp conversions read from the app's display metrics, falling back to the
 * system's when App is not set yet, plus window flags for the room screens.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.lanvivia.voicemodel.base.App;

/**
 * Screen sizes and unit conversions for the voice module.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return App.get() != null ? App.get().getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel; e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28. Negative values are truncated toward zero instead.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /** A dimension resource (pixels) in dp. */
    public static int px2dpDimen(int dimenRes) {
        // Unlike the other helpers, this needs App.get() to be non-null; e.g. a 48px dimension at
        // density 3 gives 16.
        float px = App.get().getResources().getDimension(dimenRes);
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenW() {
        // The sizes follow the current orientation of the metrics.
        return metrics().widthPixels;
    }

    public static int getScreenH() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = App.get() != null ? App.get().getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform's status_bar_height resource, or 24dp when that resource is not found.
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(24);
    }

    public static float getTextWidth(Paint paint, String text) {
        // A null text measures 0.
        return text == null ? 0 : paint.measureText(text);
    }

    /** Keeps the screen on and lays the window out under a translucent status bar. */
    public static void initActFlag(Activity activity) {
        Window window = activity.getWindow();
        // Both flags are only added here and never cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Same as initActFlag, also for a window already shown. */
    public static void initActFlagImmediately(Activity activity) {
        initActFlag(activity);
        // The extra layout pass makes an already visible decor view apply the new flags.
        activity.getWindow().getDecorView().requestLayout();
    }
}
