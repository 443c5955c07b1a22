/*
 * One shared instance owns the single dialog field, and every read or write of it happens inside
 * runOnMain, so the field is only touched on the main thread. startLoad and stopLoad need no
 * locking, and each show is tied to whichever screen ActivityMgr reports on top at that moment.
 */
package com.lanvivia.voicemodel.component;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;

/**
 * The module's loading indicator: a small non-cancelable dialog with a spinner over the screen on
 * top. startLoad shows it (once, however often it is called) and stopLoad hides it; both may be
 * called from any thread.
 */
public class ProgressHelper {

    private static final ProgressHelper INSTANCE = new ProgressHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    private ProgressHelper() {
    }

    public static ProgressHelper instance() {
        return INSTANCE;
    }

    public void startLoad() {
        runOnMain(() -> {
            // A dialog needs a live window, so no screen or a finishing one means nothing is
            // shown.
            Activity activity = ActivityMgr.INST.getLastActivity();
            if (activity == null || activity.isFinishing()) return;
            // A spinner already up on the same top screen is kept, so repeated calls show one. One
            // left on an older screen is dismissed before a new one is built for the current top.
            if (dialog != null && dialog.isShowing()) {
                if (dialog.getOwnerActivity() == activity) return;
                dismiss();
            }
            dialog = new Dialog(activity);
            dialog.setOwnerActivity(activity);
            dialog.setCancelable(false);
            dialog.setContentView(new ProgressBar(activity));
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
        });
    }

    public void stopLoad() {
        runOnMain(this::dismiss);
    }

    private void dismiss() {
        if (dialog == null) return;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when it was not showing, so the next startLoad always builds a fresh
        // dialog.
        dialog = null;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once and is done before the call returns; from any
        // other thread it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
