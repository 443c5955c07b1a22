/*
 * Thin Logcat wrappers: the one-argument forms use the fixed "voice" tag, the others take the
 * caller's tag, and d with a tag behaves exactly like d1. A null message is logged as "null".
 */
package com.lanvivia.voicemodel.utils;

import android.util.Log;

/**
 * Voice module log: d1 formats its message with String.format before logging.
 */
public class LogUtil {
    private static final String TAG = "voice";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void d1(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * With no arguments, msg is logged as is, so a stray % in a plain message is harmless. A bad
     * pattern falls back to the raw text; e.g. d1(tag, "%d", "x") logs "%d".
     */
    private static String format(String msg, Object... args) {
        if (msg == null) return "null";
        if (args == null || args.length == 0) return msg;
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
