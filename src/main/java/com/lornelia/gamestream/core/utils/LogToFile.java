/*
 * Appends timestamped lines to one log file after initLog has chosen its location, and also echoes
 * each line to GSLog.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把连接日志追加写到应用缓存目录下的 gamestream.log；未初始化时只打到 GSLog
 */
public class LogToFile {
    private static File logFile;

    public static void initLog(Context context) {
        // Uses the external cache directory and falls back to the internal cache directory when
        // the external one is unavailable.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        logFile = new File(dir, "gamestream.log");
    }

    /**
     * synchronized, so lines written from several threads do not interleave. The file is opened in
     * append mode and closed on each call, and a write failure is only logged as a warning.
     */
    public static synchronized void d(String tag, String msg) {
        GSLog.info(tag + ": " + msg);
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            GSLog.warning("log write failed: " + e.getMessage());
        }
    }
}
