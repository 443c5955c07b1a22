/*
 * Reads system bar sizes in pixels from the framework's dimension resources by name, with a fixed
 * dp fallback for the status bar.
 */
package com.lornelia.dlbaselib.immersionbar;

import android.content.Context;
import android.content.res.Resources;

/**
 * Sizes of the system bars, read from the framework's dimensions.
 */
public final class StatusBarHelper {

    private static final int DEFAULT_STATUS_BAR_DP = 24;

    private StatusBarHelper() {
    }

    public static int getStatusBarHeight(Context context) {
        int height = systemDimension(context, "status_bar_height");
        if (height > 0) {
            return height;
        }
        // At density 3.0 the fallback gives 24 * 3.0 + 0.5 = 72.5, which truncates to 72 px.
        return (int) (DEFAULT_STATUS_BAR_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so the result is 0 instead of an exception.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
