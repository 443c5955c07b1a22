package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Tells a full-screen (tall aspect) device from a 16:9 one by the real display size.
 */
public class AllScreenUtil {

    /** True when the long side is more than 1.86 times the short side, as on 18.7:9 screens and taller. */
    public static boolean isAllScreen(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide / (float) shortSide > 1.86f;
    }
}
