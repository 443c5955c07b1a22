/*
 * Writes info logs under the fixed tag DLCloud and debug logs under a caller's tag. String.valueOf
 * turns a null message into "null".
 */
package com.lornelia.cloud.log;

import android.util.Log;

public final class AppLog {
    private static final String TAG = "DLCloud";

    private AppLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
