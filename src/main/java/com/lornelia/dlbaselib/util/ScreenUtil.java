/*
 * Reads the screen height in pixels from the display metrics of the context's resources.
 */
package com.lornelia.dlbaselib.util;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
