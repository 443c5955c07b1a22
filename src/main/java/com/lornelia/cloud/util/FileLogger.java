package com.lornelia.cloud.util;

import com.lornelia.base.components.AppInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Appends lines to the app's connection log (files/log/ws.log), which is started afresh once it
 * passes 1 MB.
 */
public final class FileLogger {
    private static final long MAX_SIZE = 1024 * 1024;

    private FileLogger() {
    }

    public static synchronized void write(String line) {
        if (AppInfo.getContext() == null) {
            return;
        }
        File dir = new File(AppInfo.getContext().getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "ws.log");
        boolean append = file.length() < MAX_SIZE;
        try (Writer writer = new FileWriter(file, append)) {
            writer.write(line == null ? "null" : line);
            writer.write('\n');
        } catch (IOException ignored) {
            // A log line that can't be written is dropped.
        }
    }
}
