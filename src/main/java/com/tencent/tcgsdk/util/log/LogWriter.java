package com.tencent.tcgsdk.util.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes the SDK's log lines of one session to files/tcgsdk/tcgsdk.log, for upload.
 */
public final class LogWriter {
    private static final LogWriter INSTANCE = new LogWriter();

    private Writer mWriter;

    public static LogWriter getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a new file; a session's earlier file is replaced.
     */
    public synchronized void start(Context context) {
        stop();
        File dir = new File(context.getFilesDir(), "tcgsdk");
        try {
            if (dir.isDirectory() || dir.mkdirs()) {
                mWriter = new FileWriter(new File(dir, "tcgsdk.log"), false);
            }
        } catch (IOException e) {
            mWriter = null;
        }
    }

    public synchronized void setLogHead(String head) {
        write(head);
    }

    public synchronized void write(String line) {
        if (mWriter == null) {
            return;
        }
        try {
            mWriter.write(line);
            mWriter.write('\n');
        } catch (IOException e) {
            stop();
        }
    }

    public synchronized void stop() {
        if (mWriter == null) {
            return;
        }
        try {
            mWriter.close();
        } catch (IOException e) {
            // the file is left as far as it was written
        }
        mWriter = null;
    }
}
