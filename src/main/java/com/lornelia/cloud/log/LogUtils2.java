package com.lornelia.cloud.log;

import android.util.Log;

/**
 * The app's debug log: every message goes to logcat under one tag, or under the caller's tag.
 */
public final class LogUtils2 {
    private static final String TAG = "DLCloud";

    private LogUtils2() {
    }

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        Log.d(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    /** Logs at the given priority (android.util.Log.WARN, ERROR, ...). */
    public static void log(String tag, Object msg, int priority) {
        Log.println(priority, tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
