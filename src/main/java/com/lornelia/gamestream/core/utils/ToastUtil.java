/*
 * Shows short toasts from any thread by posting to a main-looper handler, with only one toast on
 * screen at a time.
 */
package com.lornelia.gamestream.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.base.components.AppInfo;

/**
 * 短提示；可在任意线程调用，空文字不提示
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside the posted runnable, on the main thread.
     */
    private Toast toast;

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(final String msg) {
        // Checked on the caller's thread; the context is fetched again when the posted runnable
        // runs.
        if (TextUtils.isEmpty(msg) || AppInfo.getContext() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Cancels the previous toast so the new one replaces it at once instead of
                    // waiting in the queue.
                    toast.cancel();
                }
                toast = Toast.makeText(AppInfo.getContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
