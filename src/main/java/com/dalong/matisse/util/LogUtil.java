package com.dalong.matisse.util;

import android.util.Log;

/**
 * Log lines by level; an empty tag is logged under "LogUtil" and a null message as "null".
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "LogUtil";

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }
}
