/*
 * Reports through one method: a success flag, a WechatUserInfoRes and an error string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.login.WechatUserInfoRes;

public interface WechatUserInfoCallback {
    void onWechatUserInfo(boolean isSuccess, WechatUserInfoRes res, String err);
}
