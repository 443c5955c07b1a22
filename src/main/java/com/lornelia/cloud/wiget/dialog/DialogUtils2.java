package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;

/**
 * Shows a message over the current screen, if there is one that is still open.
 */
public final class DialogUtils2 {

    private DialogUtils2() {
    }

    public static void showDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MessageDialog.show(activity, message);
    }
}
