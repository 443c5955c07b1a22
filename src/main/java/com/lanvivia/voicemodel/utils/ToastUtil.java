/*
 * Posts each message to the main thread and keeps only the newest toast showing.
 */
package com.lanvivia.voicemodel.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvivia.voicemodel.base.App;

/**
 * Short toast from any thread; empty text shows nothing.
 */
public class ToastUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg) || App.get() == null) return;
        HANDLER.post(() -> {
            // Cancelling the previous toast makes quick calls replace each other instead of
            // queueing; the field is only touched on the main thread.
            if (toast != null) toast.cancel();
            toast = Toast.makeText(App.get(), msg, Toast.LENGTH_SHORT);
            toast.show();
        });
    }
}
