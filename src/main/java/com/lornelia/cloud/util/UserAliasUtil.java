package com.lornelia.cloud.util;

import com.igexin.sdk.PushManager;
import com.lornelia.base.components.AppInfo;

/**
 * Binds the signed-in user's name as the push alias, so pushes can be sent to the user.
 */
public final class UserAliasUtil {

    private UserAliasUtil() {
    }

    public static void setAlias(String userName) {
        if (userName == null || userName.isEmpty()) {
            return;
        }
        PushManager push = PushManager.getInstance();
        String old = push.getAlias();
        if (old != null && !old.isEmpty() && !old.equals(userName)) {
            push.unBindAlias(AppInfo.getContext(), old, true, String.valueOf(System.currentTimeMillis()));
        }
        push.bindAlias(AppInfo.getContext(), userName, String.valueOf(System.currentTimeMillis()));
    }
}
