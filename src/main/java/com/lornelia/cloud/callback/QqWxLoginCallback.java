package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.login.OneKeyLoginRes;

/**
 * Answer of a QQ or WeChat sign-in: the server's result and message, and the unique id the
 * server keeps for this third-party account.
 */
public interface QqWxLoginCallback {
    void onQqWxLogin(boolean success, OneKeyLoginRes oneKeyLoginRes, String msg, String uniqueId);
}
