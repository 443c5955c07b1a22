package com.lornelia.cloud.util;

import android.content.Context;

import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;

/**
 * Ends the signed-in state on this device.
 */
public final class LoginUtil {

    private LoginUtil() {
    }

    /**
     * Forgets the user's tokens, password, web cookies and member state, so the app runs as a
     * visitor. closeSocket also closes the push WebSocket (false while another sign-in goes on).
     */
    public static void clearLoginInfo(Context context, boolean closeSocket) {
        SharedPrefs.remove(context, "UserToken");
        SharedPrefs.remove(context, "UserPsw");
        SharedPrefs.remove(context, "check_login_token_key");
        UserUtils.setUserType(UserUtils.TYPE_VISITOR);
        UserUtils.setVipGrade(0);
        DLUserManager.getInstance().saveUserInfo(new DLUserInfo());
        // NetCacheUtils' keys for the web cookies and the sign-in check.
        SPUtils.remove(context, "net_cookies");
        SPUtils.remove(context, "net_login_info");
        if (closeSocket) {
            WsConnectionManager.getInstance().close();
        }
    }
}
