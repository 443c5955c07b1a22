package com.dalong.matisse.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls a method by name on the thread its name asks for: a name ending in "BG" runs on a background thread, one
 * ending in "UI" on the main thread, any other right away on the caller's thread. Failures are logged, as the
 * caller does not wait for the call.
 */
public class MethodRunner {

    private static final String TAG = "MethodRunner";
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void invoke(final Object target, final String name, final Object... args) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    ReflectUtil.invokeMethod(target, name, args);
                } catch (RuntimeException e) {
                    Log.e(TAG, "call to " + name + " failed", e);
                }
            }
        };
        if (name.endsWith("BG")) {
            BACKGROUND.execute(call);
        } else if (name.endsWith("UI") && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(call);
        } else {
            call.run();
        }
    }
}
