/*
 * Appends connection records of one stream session to a per-session log file as JSON lines.
 * startLog must run first to fix the session tag and the file. sendConnectionInfo and
 * sendConnectionErrorInfo both go through write, which builds each line on the caller's thread and
 * hands the file append to one background thread, so the caller never waits on disk. destroy
 * clears the session and file, and records are then dropped until startLog runs again.
 */
package com.lornelia.base.streamlog;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.io.log.ConnectionErrorInfo;
import com.lornelia.gamestream.core.io.log.ConnectionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection log of one stream session. Each record is one JSON line, tagged with the
 * session, the cloud PC's inner address and the user, in files/streamlog/SESSION.log. Records
 * outside a session (before startLog or after destroy) are dropped.
 */
public class StreamLogTools {

    private static final String DIR = "streamlog";

    /**
     * One worker thread runs the appends one at a time in submission order, so two lines never
     * interleave in the file.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile JsonObject session;
    private volatile File logFile;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static final class Holder {
        private static final StreamLogTools INSTANCE = new StreamLogTools();
    }

    public static StreamLogTools getInstance() {
        return Holder.INSTANCE;
    }

    private StreamLogTools() {
    }

    public void startLog(String sessionKey, String innerIp, String userName) {
        Context context = AppInfo.getContext();
        // Without a context there is no files directory, and any previous session and file stay as
        // they were.
        if (context == null) {
            return;
        }
        JsonObject s = new JsonObject();
        s.addProperty("sessionKey", sessionKey);
        s.addProperty("innerIp", innerIp);
        s.addProperty("userName", userName);
        // Only letters, digits, underscore and dash are kept, so for example "ab/c:1" becomes
        // ab_c_1.log, and a null or empty key uses session.log. Two sessions with the same key
        // append to one file.
        String name = sessionKey == null || sessionKey.isEmpty() ? "session" : sessionKey.replaceAll("[^A-Za-z0-9_-]", "_");
        logFile = new File(new File(context.getFilesDir(), DIR), name + ".log");
        session = s;
    }

    public void sendConnectionInfo(ConnectionInfo info) {
        write("connection", info);
    }

    public void sendConnectionErrorInfo(ConnectionErrorInfo errorInfo) {
        write("connection_error", errorInfo);
    }

    public void destroy() {
        session = null;
        logFile = null;
    }

    private void write(String kind, Object record) {
        // Each volatile is read once into a local, so the check and the task use the same values.
        // A line queued before destroy is still written, since its task holds its own file.
        final JsonObject s = session;
        final File file = logFile;
        if (s == null || file == null || record == null) {
            return;
        }
        final JsonObject line = new JsonObject();
        line.addProperty("kind", kind);
        line.addProperty("time", System.currentTimeMillis());
        line.add("session", s);
        // The record becomes a JSON tree here, on the caller's thread, so later changes to the
        // record object do not alter the logged line.
        line.add("record", GsonHelper.getGson().toJsonTree(record));
        writer.execute(new Runnable() {
            @Override
            public void run() {
                File dir = file.getParentFile();
                // The directory is made on the first write, and if it cannot be made this line is
                // dropped.
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    return;
                }
                // Append mode, so each line adds to the file instead of replacing it.
                try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), Charset.forName("UTF-8"))) {
                    out.write(line.toString());
                    out.write('\n');
                } catch (IOException ignored) {
                    // The log is best effort; the stream goes on without it.
                }
            }
        });
    }
}
