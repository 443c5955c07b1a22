/*
 * Each request is a GET built by ApiFactory against the app's site base URL and enqueued at once.
 * The Call is returned so the caller can cancel it. The callback gets a success flag, the body
 * and, on failure, a message. requestUserInfo copies the access token into its result, so the
 * caller gets the user and the token together in one object.
 */
package com.lornelia.cloud.api.login;

import com.lornelia.cloud.callback.WechatAccessCodeCallback;
import com.lornelia.cloud.callback.WechatUserInfoCallback;
import com.lornelia.cloud.data.io.login.WechatAccessCodeRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.mode.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * WeChat sign-in in two steps: the code from WeChat is exchanged for an access token, which then
 * fetches the WeChat user (open id, union id, nickname).
 */
public class LoginApi2 {

    public Call<WechatAccessCodeRes> requestAccessToken(String code, WechatAccessCodeCallback callback) {
        Call<WechatAccessCodeRes> call = service().wechatAccessToken(code);
        call.enqueue(new Callback<WechatAccessCodeRes>() {
            @Override
            public void onResponse(Call<WechatAccessCodeRes> call, Response<WechatAccessCodeRes> response) {
                WechatAccessCodeRes res = response.body();
                // A body without a non-empty access token counts as failure, and the message is
                // the HTTP status message, not anything from the body.
                boolean success = res != null && res.getAccess_token() != null && !res.getAccess_token().isEmpty();
                callback.onWechatAccessCode(success, res, success ? null : response.message());
            }

            @Override
            public void onFailure(Call<WechatAccessCodeRes> call, Throwable t) {
                // A cancelled call reports nothing, so a caller that cancels gets no callback.
                if (!call.isCanceled()) {
                    callback.onWechatAccessCode(false, null, t.getMessage());
                }
            }
        });
        return call;
    }

    public Call<WechatUserInfoRes> requestUserInfo(String accessToken, WechatUserInfoCallback callback) {
        Call<WechatUserInfoRes> call = service().wechatUserInfo(accessToken);
        call.enqueue(new Callback<WechatUserInfoRes>() {
            @Override
            public void onResponse(Call<WechatUserInfoRes> call, Response<WechatUserInfoRes> response) {
                WechatUserInfoRes res = response.body();
                // Only a present open id decides success; the other user fields may still be null.
                boolean success = res != null && res.getOpenid() != null;
                if (success) {
                    // The token from the first step is stored on the result for whoever uses this
                    // sign-in next.
                    res.setAccess_token(accessToken);
                }
                callback.onWechatUserInfo(success, res, success ? null : response.message());
            }

            @Override
            public void onFailure(Call<WechatUserInfoRes> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onWechatUserInfo(false, null, t.getMessage());
                }
            }
        });
        return call;
    }

    private static Service service() {
        // A fresh service is built through ApiFactory on each request.
        return ApiFactory.create(ApiFactory.getBaseUrl(), Service.class);
    }

    /** The site's WeChat exchange paths. */
    interface Service {
        @GET("site/wechat/access_token")
        Call<WechatAccessCodeRes> wechatAccessToken(@Query("code") String code);

        @GET("site/wechat/user_info")
        Call<WechatUserInfoRes> wechatUserInfo(@Query("access_token") String accessToken);
    }
}
