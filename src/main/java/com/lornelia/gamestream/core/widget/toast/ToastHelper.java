/*
 * A single toast at a time on the main thread. Each showAt cancels the current toast and pending
 * timer, shows the new one, and posts a timer tagged with this instance to cancel it after
 * durationMillis. Calls made from other threads are re-posted to the main looper.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 单例 Toast：新的提示替换正在显示的那个，cancel 关掉当前提示。
 */
public class ToastHelper {

    /** showAt 的位置：1 顶部，2 居中，3 底部。 */
    public static final int POSITION_TOP = 1;
    public static final int POSITION_CENTER = 2;
    /**
     * Any position other than TOP or CENTER, including BOTTOM, leaves the toast at the system
     * default gravity.
     */
    public static final int POSITION_BOTTOM = 3;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ToastHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper();
                }
            }
        }
        return instance;
    }

    public void show(Context context, String msg) {
        showAt(context, msg, 2000, POSITION_BOTTOM);
    }

    public void show(Context context, String msg, int durationMillis) {
        showAt(context, msg, durationMillis, POSITION_BOTTOM);
    }

    public void showToast(Context context, String msg) {
        show(context, msg);
    }

    public void showTimed(Context context, String msg, int durationMillis) {
        showAt(context, msg, durationMillis, POSITION_CENTER);
    }

    /**
     * Shows msg for about durationMillis (a short toast for up to 2 s, a long one above that,
     * cancelled early when durationMillis is below the toast's own length).
     */
    public void showAt(final Context context, final String msg, final int durationMillis, final int position) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Re-posts itself to the main looper, so toast creation and the timer always run on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showAt(context, msg, durationMillis, position);
                }
            });
            return;
        }
        // Removes the previous toast and its timer, so a new message replaces the old one at once
        // instead of queueing behind it.
        cancel();
        final Toast current = Toast.makeText(context.getApplicationContext(), msg,
                durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (position == POSITION_TOP) {
            current.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 120);
        } else if (position == POSITION_CENTER) {
            current.setGravity(Gravity.CENTER, 0, 0);
        }
        toast = current;
        current.show();
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // The timer only cancels the toast it was created for, never a newer one.
                if (toast == current) {
                    cancel();
                }
            }
        }, this, SystemClock.uptimeMillis() + durationMillis);
    }

    public void cancel() {
        // Clears every timer posted with this instance as its token, which is what each showAt
        // posts.
        handler.removeCallbacksAndMessages(this);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
