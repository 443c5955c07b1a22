/*
 * Sends any object's string form to the debug log under DLCloud, with null written as "null".
 */
package com.lornelia.cloud.log;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "DLCloud";

    private LogUtil() {
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
