/*
 * One shared instance both sends the request and, as the handler WXEntryActivity passes in,
 * receives the answer. Whichever callback is set when the answer arrives gets it through deliver.
 * A failure to send is reported at once through the same path.
 */
package com.lornelia.cloud.wxapi;

import com.lornelia.cloud.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat sign-in: sends the authorization request through the app's WeChat API and hands the
 * authorization code of the answer (delivered to WXEntryActivity) to the registered callback.
 */
public final class WechatApiHelper implements IWXAPIEventHandler {
    public static final String SCOPE_USER_INFO = "snsapi_userinfo";
    private static final String STATE = "dl_wechat_login";

    private static final WechatApiHelper INSTANCE = new WechatApiHelper();

    /**
     * One callback at a time: setting another replaces it, and null silences results.
     */
    private WechatLoginCallback loginCallback;

    public interface WechatLoginCallback {
        /** data is the authorization code on success; msg tells why it failed. */
        void onQuickLoginResult(boolean success, String data, String msg);
    }

    private WechatApiHelper() {
    }

    public static WechatApiHelper getInstance() {
        return INSTANCE;
    }

    public void setLoginCallback(WechatLoginCallback callback) {
        loginCallback = callback;
    }

    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE_USER_INFO;
        req.state = STATE;
        // If there is no API or sendReq returns false, this is reported right away with success
        // false and no data.
        if (App.wxApi == null || !App.wxApi.sendReq(req)) {
            deliver(false, null, "WeChat is not available");
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers of other request types that reach this handler are ignored.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        if (auth.errCode == BaseResp.ErrCode.ERR_OK && auth.code != null) {
            deliver(true, auth.code, "");
        } else {
            // errStr is used when present; otherwise the code goes into the message, e.g. errCode
            // -2 gives "WeChat sign-in failed (-2)".
            deliver(false, null, auth.errStr != null ? auth.errStr : "WeChat sign-in failed (" + auth.errCode + ")");
        }
    }

    private void deliver(boolean success, String data, String msg) {
        // Read once into a local so the null check and the call use the same callback.
        WechatLoginCallback callback = loginCallback;
        if (callback != null) {
            callback.onQuickLoginResult(success, data, msg);
        }
    }
}
