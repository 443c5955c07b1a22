package com.lornelia.cloud.mode;

import android.content.Context;

/**
 * Queries the signed-in user's info (LoginMode.fetchUserInfo) and reports the result code
 * (LoginMode.LoginStatusListener.STATUS_SUCCESS on success) with a message.
 */
public final class UserInfoModel {

    public interface OnUserInfoListener {
        void onResult(int code, String msg);
    }

    private UserInfoModel() {
    }

    public static void queryUserInfo(Context context, String phone, String password, final OnUserInfoListener listener) {
        LoginMode.fetchUserInfo(context, phone, password, new LoginMode.LoginStatusListener() {
            @Override
            public void onStatus(int status, String msg) {
                listener.onResult(status, msg);
            }
        });
    }
}
