/*
 * Adapts the voice module's SimpleCallback to ActivityNavigator's confirm dialogs.
 */
package com.lornelia.cloud.util;

import android.content.Context;

import com.lanvivia.voicemodel.callback.SimpleCallback;

/**
 * Confirmations for callers holding the voice module's callback; shown as {@link ActivityNavigator} shows them.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static void showConfirm(Context context, String message, SimpleCallback callback) {
        // The method reference wraps callback.callback as ActivityNavigator's callback type. A
        // null callback is passed on as null.
        ActivityNavigator.showConfirm(context, message, callback == null ? null : callback::callback);
    }

    public static void showConfirmWithButton(Context context, String message, String confirmText,
                                             SimpleCallback callback) {
        ActivityNavigator.showConfirmWithButton(context, message, confirmText,
                callback == null ? null : callback::callback);
    }
}
