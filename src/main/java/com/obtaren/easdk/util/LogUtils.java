/*
 * Thin wrappers over android.util.Log that put one fixed prefix before each tag, so all of the
 * SDK's lines can be filtered together.
 */
package com.obtaren.easdk.util;

import android.util.Log;

/**
 * The SDK's log lines, all under one "easdk" prefix.
 */
public class LogUtils {
    /**
     * A tag "Net" is logged as "easdk.Net".
     */
    private static final String PREFIX = "easdk.";

    public static void d(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(PREFIX + tag, message, throwable);
    }
}
