package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.accountbinding.UserInfoRes;

/**
 * Reports its result through one method: a success flag, a UserInfoRes from accountbinding and a
 * message string.
 */
public interface UserInfoResCallback {
    void onUserInfoResult(boolean isSuccess, UserInfoRes res, String msg);
}
