package com.tencent.tcgsdk.api;

import android.util.Log;

/**
 * The lowest level the SDK prints to logcat; each level carries the android.util.Log priority.
 */
public enum LogLevel {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
