package com.lornelia.dlbaselib.util;

import android.content.Context;

/**
 * Converts dp to pixels with the display density of the context.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
