/*
 * Shows short toasts with the application context from AppInfo, posting to the main looper when
 * called from another thread. It shows nothing when that context is null or the text is empty.
 */
package com.lornelia.dlbaselib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.base.components.AppInfo;

/**
 * Short toasts in the application context, from any thread; empty text shows nothing.
 */
public final class Toast2 {

    /**
     * Bound to the main looper, so a posted toast is created on the UI thread whatever thread
     * calls show.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toast2() {
    }

    public static void show(@StringRes int resId) {
        Context context = AppInfo.getContext();
        if (context != null) {
            // Resolves the string here, so the resource overload gets the same empty-text and
            // threading handling.
            show(context.getString(resId));
        }
    }

    public static void show(final CharSequence text) {
        final Context context = AppInfo.getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // On the main thread the toast is made directly; any other thread hands the work to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
