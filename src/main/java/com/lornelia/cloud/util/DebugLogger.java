/*
 * Writes debug logs only when AppInfo reports development mode.
 */
package com.lornelia.cloud.util;

import android.util.Log;

import com.lornelia.base.components.AppInfo;

/**
 * Logs only in the development build.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    public static void log(String tag, String message) {
        if (AppInfo.isDevelopMode()) {
            // Log.d is given "null" in place of a null message.
            Log.d(tag, message == null ? "null" : message);
        }
    }
}
