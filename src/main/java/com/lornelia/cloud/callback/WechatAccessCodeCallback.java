/*
 * Reports through one method: a success flag, a WechatAccessCodeRes and an error string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.login.WechatAccessCodeRes;

public interface WechatAccessCodeCallback {
    void onWechatAccessCode(boolean isSuccess, WechatAccessCodeRes res, String err);
}
