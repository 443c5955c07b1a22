/*
 * Lazily created singleton Handler on the main Looper, so anything posted through it runs on the
 * UI thread.
 */
package com.lornelia.gamestream.core.stream.control;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler shared by the stream classes.
 */
public class MainHandler extends Handler {

    private static volatile MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        // Double-checked locking: the volatile field makes the fully built handler visible to
        // other threads.
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }
}
