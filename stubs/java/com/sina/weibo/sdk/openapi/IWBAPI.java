/*
 * Stand-in for the Weibo SDK's IWBAPI (com.sina.weibo.sdk, not served): the app's handle on Weibo.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void setLoggerEnable(boolean enable);

    void shareMessage(WeiboMultiMessage message, boolean onlyClient);
}
