package com.tencent.tcgsdk;

import android.util.Log;

import com.tencent.tcgsdk.a.LogReporter;
import com.tencent.tcgsdk.api.LogLevel;
import com.tencent.tcgsdk.util.log.LogWriter;

/**
 * The SDK's log. A line at or above the external level goes to logcat; a line at or above the
 * internal level (an android.util.Log priority) goes to the upload log file and to the reporter,
 * which keeps it in pendingLogs while it is disabled.
 */
public final class TLog {
    private static final int MAX_PENDING_LOGS = 500;

    private static volatile int sInternalLevel = Log.INFO;
    private static volatile int sExternalLevel = Log.VERBOSE;
    private static volatile LogReporter sReporter;
    private static volatile LogWriter sUploadLogger;

    private TLog() {
    }

    public static void setInternalLogLevel(int priority) {
        sInternalLevel = priority;
    }

    public static void setExternalLogLevel(LogLevel level) {
        sExternalLevel = level.priority;
    }

    public static void setReporter(LogReporter reporter) {
        sReporter = reporter;
    }

    public static void setUploadLogger(LogWriter writer) {
        sUploadLogger = writer;
    }

    public static void d(String tag, String... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void i(String tag, String... msgs) {
        log(Log.INFO, tag, msgs);
    }

    public static void w(String tag, String... msgs) {
        log(Log.WARN, tag, msgs);
    }

    public static void e(String tag, String... msgs) {
        log(Log.ERROR, tag, msgs);
    }

    private static void log(int priority, String tag, String... msgs) {
        String msg = String.join(" ", msgs);
        if (priority >= sExternalLevel) {
            Log.println(priority, tag, msg);
        }
        if (priority < sInternalLevel) {
            return;
        }
        String line = tag + ": " + msg;
        LogWriter writer = sUploadLogger;
        if (writer != null) {
            writer.write(line);
        }
        LogReporter reporter = sReporter;
        if (reporter != null) {
            if (reporter.enabled) {
                reporter.report(line);
            } else if (reporter.pendingLogs.size() < MAX_PENDING_LOGS) {
                reporter.pendingLogs.add(line);
            }
        }
    }
}
