/*
 * Shows alert dialogs on the activity's UI thread and keeps every dialog still open in a static
 * list, guarded by locking that list, so closeDialogs can dismiss them all at once. A dialog
 * leaves the list when it is dismissed, and its dismiss listener may finish the activity.
 * closeDialogs removes that listener first, so a bulk close never ends the page.
 */
package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 串流页的提示对话框；endAfterDismiss 为 true 时关闭对话框即结束串流页
 */
public class GSDialog {
    private static final List<AlertDialog> DIALOGS = new ArrayList<>();

    public static void displayDialog(final Activity activity, final String title, final String message,
                                     final int iconRes, final boolean endAfterDismiss) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread just before building, since the activity may have begun
                // finishing after the runnable was queued.
                if (activity.isFinishing()) {
                    return;
                }
                // The dialog is not cancelable, so back presses and outside taps do nothing; only
                // the OK button closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // An icon resource of 0 means the dialog has no icon.
                if (iconRes != 0) {
                    builder.setIcon(iconRes);
                }
                final AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        synchronized (DIALOGS) {
                            DIALOGS.remove(dialog);
                        }
                        if (endAfterDismiss) {
                            activity.finish();
                        }
                    }
                });
                // The dialog joins the list only once this runnable runs, so a dialog still queued
                // when closeDialogs runs is not in the list and will still appear.
                synchronized (DIALOGS) {
                    DIALOGS.add(dialog);
                }
                dialog.show();
            }
        });
    }

    /**
     * 关闭所有还开着的对话框（不触发结束串流页）
     */
    public static void closeDialogs() {
        List<AlertDialog> dialogs;
        synchronized (DIALOGS) {
            // Copy and clear under the lock, then dismiss outside it, so the list is not held
            // while the dialogs close.
            dialogs = new ArrayList<>(DIALOGS);
            DIALOGS.clear();
        }
        for (AlertDialog dialog : dialogs) {
            // Removed before dismiss, so the listener neither finishes the activity nor touches
            // the list.
            dialog.setOnDismissListener(null);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
