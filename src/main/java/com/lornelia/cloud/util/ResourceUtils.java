/*
 * Reads strings, colours and pixel sizes through the app context that AppInfo keeps, so callers
 * need no Context of their own. blendColor mixes two ARGB colours channel by channel.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.lornelia.base.components.AppInfo;

/**
 * Strings, colours and dimensions of the app's resources, read through the app context.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Colours resolve against the app context's theme, not any activity's.
     */
    private static Context context() {
        return AppInfo.getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static String getStringById(int resId) {
        return getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static int getColorById(int resId) {
        return getColor(resId);
    }

    /**
     * getDimensionPixelOffset cuts the pixel size to a whole number instead of rounding.
     */
    public static int getPixelOffset(int resId) {
        return context().getResources().getDimensionPixelOffset(resId);
    }

    /**
     * Mixes two colours channel by channel: ratio 1 gives {@code from}, ratio 0 gives {@code to}.
     */
    public static int blendColor(int from, float ratio, int to) {
        // The ratio is clamped to [0, 1], so 1.5 acts as 1 and -0.2 as 0.
        float r = Math.max(0f, Math.min(1f, ratio));
        float inverse = 1f - r;
        // Each channel is from·r + to·(1−r), cut toward zero: red 0xFFFF0000 to blue 0xFF0000FF at
        // ratio 0.25 gives red 63, blue 191, so 0xFF3F00BF.
        int a = (int) (Color.alpha(from) * r + Color.alpha(to) * inverse);
        int red = (int) (Color.red(from) * r + Color.red(to) * inverse);
        int g = (int) (Color.green(from) * r + Color.green(to) * inverse);
        int b = (int) (Color.blue(from) * r + Color.blue(to) * inverse);
        return Color.argb(a, red, g, b);
    }
}
