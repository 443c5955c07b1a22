/*
 * Logs each line through LogUtil, then appends it with a timestamp to a file; a write failure is
 * only logged.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.base.App;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends time-stamped lines to the voice module's log file (files/voice_track.log).
 */
public class TrackUtil {
    private static final TrackUtil INSTANCE = new TrackUtil();

    public static TrackUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so lines from different threads do not interleave; the file is reopened in
     * append mode and closed on each call.
     */
    public synchronized void writeContent(String content) {
        LogUtil.d(content);
        if (App.get() == null) return;
        File file = new File(App.get().getFilesDir(), "voice_track.log");
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(TimeUtils.getNowTimeS() + " " + content + "\n");
        } catch (IOException e) {
            LogUtil.e("track write failed: " + e);
        }
    }
}
