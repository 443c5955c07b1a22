package com.obtaren.easdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the main thread, where the SDK builds its views.
 */
public class MainHandler extends Handler {
    private static MainHandler sInstance;

    private MainHandler(Looper looper) {
        super(looper);
    }

    public static synchronized MainHandler getInstance() {
        if (sInstance == null || sInstance.getLooper() != Looper.getMainLooper()) {
            sInstance = new MainHandler(Looper.getMainLooper());
        }
        return sInstance;
    }
}
