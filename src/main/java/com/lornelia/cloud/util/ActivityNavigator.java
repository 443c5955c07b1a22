package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dalong.matisse.util.AppManager;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.common.ui.callback.ActionCallback;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.MessageDialog;

/**
 * The app's common prompts: confirmations (cancel / confirm, the action runs on confirm), one-button
 * hints (the action runs when the hint closes) and the way to the sign-in screen. A context that is
 * no screen (the application) shows the prompt over the screen on top.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static HintDialog showConfirm(Context context, String message, ActionCallback callback) {
        return showConfirmWithButton(context, message, null, callback);
    }

    public static HintDialog showConfirmDialog(Context context, String message, ActionCallback callback) {
        return showConfirm(context, message, callback);
    }

    public static HintDialog showDialog(Context context, String message, ActionCallback callback) {
        return showConfirm(context, message, callback);
    }

    public static HintDialog showDialog(Context context, String message, String confirmText, ActionCallback callback) {
        return showConfirmWithButton(context, message, confirmText, callback);
    }

    /** confirmText names the confirm button; null keeps "OK". */
    public static HintDialog showConfirmWithButton(Context context, String message, String confirmText,
                                                   ActionCallback callback) {
        Context host = host(context);
        if (host == null) {
            return null;
        }
        HintDialog dialog = new HintDialog(host);
        dialog.setContent(message);
        dialog.setButtonText(host.getString(R.string.cancel),
                confirmText == null ? host.getString(R.string.ok) : confirmText);
        dialog.setListener(which -> {
            if (which == 2 && callback != null) {
                callback.callback();
            }
        });
        dialog.show();
        return dialog;
    }

    public static MessageDialog showHint(Context context, String message, ActionCallback callback) {
        Context host = host(context);
        if (host == null) {
            return null;
        }
        MessageDialog dialog = new MessageDialog(host);
        dialog.setContent(message);
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.callback();
            }
        });
        dialog.show();
        return dialog;
    }

    public static MessageDialog showHintDialog(Context context, String message, ActionCallback callback) {
        return showHint(context, message, callback);
    }

    /** A visitor's free time ran out: signing in goes on. */
    public static HintDialog showVisitorTip(FragmentActivity activity) {
        return showConfirmWithButton(activity, ResourceUtils.getString(R.string.util_visitor_tip),
                ResourceUtils.getString(R.string.util_go_login), () -> navigateToLogin(activity));
    }

    /** The server asks the app to close: every screen is finished once the user agrees. */
    public static MessageDialog showExitDialog(FragmentActivity activity) {
        Context host = host(activity);
        if (host == null) {
            return null;
        }
        return MessageDialog.show(host, host.getString(R.string.util_exit_hint), host.getString(R.string.util_exit),
                () -> AppManager.getInstance().finishAllActivity());
    }

    public static void navigateToLogin(FragmentActivity activity) {
        QuickLoginActivity.start(activity, 1);
    }

    private static Context host(Context context) {
        Context host = context instanceof Activity ? context : AppManager.getInstance().getCurrentActivity();
        if (host == null || ((Activity) host).isFinishing()) {
            return null;
        }
        return host;
    }
}
