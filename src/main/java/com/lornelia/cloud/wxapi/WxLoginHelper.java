package com.lornelia.cloud.wxapi;

/**
 * WeChat sign-in for the web pages' bridge: runs the WeChat authorization and tells whether it
 * went through.
 */
public final class WxLoginHelper {

    public interface LoginCallback {
        void onSuccess();

        void onFail(String result);
    }

    private WxLoginHelper() {
    }

    public static void login(final LoginCallback callback) {
        final WechatApiHelper helper = WechatApiHelper.getInstance();
        helper.setLoginCallback(new WechatApiHelper.WechatLoginCallback() {
            @Override
            public void onQuickLoginResult(boolean success, String data, String msg) {
                helper.setLoginCallback(null);
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFail(msg);
                }
            }
        });
        helper.sendAuthRequest();
    }
}
