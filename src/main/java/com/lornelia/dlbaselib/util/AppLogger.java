package com.lornelia.dlbaselib.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Debug log lines; an empty tag is logged under "AppLogger".
 */
public final class AppLogger {

    private static final String DEFAULT_TAG = "AppLogger";

    private AppLogger() {
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
