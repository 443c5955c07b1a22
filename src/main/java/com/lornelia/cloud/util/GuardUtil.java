package com.lornelia.cloud.util;

import android.content.Context;

import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.common.ui.callback.ActionCallback;

/**
 * Guards the actions that need the network or a signed-in user. The boolean forms stop an action
 * while there is no network, with a toast when showTip is set; the context forms stop a visitor
 * and open the sign-in screen. Each returns true when the action must not go on.
 */
public final class GuardUtil {

    private GuardUtil() {
    }

    public static boolean checkGuard(boolean showTip) {
        if (NetworkUtil2.isConnected(AppInfo.getContext())) {
            return false;
        }
        if (showTip) {
            ToastUtils.show(ResourceUtils.getString(R.string.common_no_network_hint));
        }
        return true;
    }

    public static boolean shouldBlock(boolean showTip) {
        return checkGuard(showTip);
    }

    public static boolean checkIntercept(boolean showTip) {
        return checkGuard(showTip);
    }

    public static boolean checkGuard(Context context) {
        if (!UserUtils.TYPE_VISITOR.equals(UserUtils.getUserType())) {
            return false;
        }
        QuickLoginActivity.start(context, 1);
        return true;
    }

    public static boolean isIntercepted(Context context) {
        return checkGuard(context);
    }

    /** Runs the action for a signed-in user; a visitor is sent to sign in. */
    public static void checkLogin(Context context, ActionCallback action) {
        if (!checkGuard(context) && action != null) {
            action.callback();
        }
    }
}
