package com.lornelia.base.util;

import android.app.Activity;
import android.os.Build;

public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * True while the activity can still show windows: not null, not finishing and not destroyed.
     */
    public static boolean isAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
