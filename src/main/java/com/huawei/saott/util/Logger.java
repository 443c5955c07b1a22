/*
 * Writes debug lines and exceptions to the Android log under one shared tag, prefixing each
 * message with the caller's tag.
 */
package com.huawei.saott.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "saott";

    public static void log(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void logException(Exception e) {
        Log.e(TAG, "exception", e);
    }
}
