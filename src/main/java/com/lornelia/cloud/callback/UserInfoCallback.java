package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.UserInfo;

/**
 * Delivers a UserInfo, or a status with netError and valid flags plus a message.
 */
public interface UserInfoCallback {
    void onUserInfo(UserInfo userInfo);

    void onUserStatus(boolean netError, boolean valid, String msg);
}
