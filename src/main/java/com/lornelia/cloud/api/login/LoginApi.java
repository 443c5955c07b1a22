package com.lornelia.cloud.api.login;

import com.lornelia.cloud.callback.OneKeyLoginCallback;
import com.lornelia.cloud.callback.QqWxLoginCallback;
import com.lornelia.cloud.data.io.login.OneKeyLoginRes;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.network.params.ParamsBuilder;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sign-in by a third party (QQ, WeChat) and by the one-key phone check. Each request returns its
 * Call so that the caller can cancel it.
 */
public class LoginApi {

    /** Signs in with the third party's open id (the login type) and token; code is the extra code of type "3". */
    public Call<ThirdLoginRes> login(String openId, String token, String code, QqWxLoginCallback callback) {
        ParamsBuilder params = ParamsBuilder.create("open_id", openId, "token", token);
        if (code != null) {
            params.put("code", code);
        }
        Call<ThirdLoginRes> call = service().thirdLogin(params.build());
        call.enqueue(new Callback<ThirdLoginRes>() {
            @Override
            public void onResponse(Call<ThirdLoginRes> call, Response<ThirdLoginRes> response) {
                ThirdLoginRes res = response.body();
                if (res == null) {
                    callback.onQqWxLogin(false, null, response.message(), null);
                } else {
                    callback.onQqWxLogin(res.isSuccess(), res, res.getMsg(), res.unique_id);
                }
            }

            @Override
            public void onFailure(Call<ThirdLoginRes> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onQqWxLogin(false, null, t.getMessage(), null);
                }
            }
        });
        return call;
    }

    /** Signs in with the token of the one-key phone check; the answer holds the account's mobile and password. */
    public Call<OneKeyLoginRes> oneKeyLogin(String openId, String token, OneKeyLoginCallback callback) {
        return enqueue(service().oneKeyLogin(ParamsBuilder.create("open_id", openId, "token", token).build()), callback);
    }

    /** Signs in with the QQ or WeChat request data. */
    public Call<OneKeyLoginRes> qqWxLogin(String req, OneKeyLoginCallback callback) {
        return enqueue(service().qqWxLogin(ParamsBuilder.create("data", req).build()), callback);
    }

    private static Call<OneKeyLoginRes> enqueue(Call<OneKeyLoginRes> call, OneKeyLoginCallback callback) {
        call.enqueue(new Callback<OneKeyLoginRes>() {
            @Override
            public void onResponse(Call<OneKeyLoginRes> call, Response<OneKeyLoginRes> response) {
                if (response.body() != null) {
                    callback.onOneKeyLogin(response.body());
                } else {
                    callback.onOneKeyLoginError(response.message());
                }
            }

            @Override
            public void onFailure(Call<OneKeyLoginRes> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onOneKeyLoginError(t.getMessage());
                }
            }
        });
        return call;
    }

    /** The third-party sign-in answer and the unique id the server keeps for that account. */
    public static class ThirdLoginRes extends OneKeyLoginRes {
        String unique_id;
    }

    private static Service service() {
        return ApiFactory.create(ApiFactory.getBaseUrl(), Service.class);
    }

    /** The site's sign-in paths of this class. */
    interface Service {
        @FormUrlEncoded
        @POST("site/third_login")
        Call<ThirdLoginRes> thirdLogin(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("site/one_key_login")
        Call<OneKeyLoginRes> oneKeyLogin(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("site/qq_wx_login")
        Call<OneKeyLoginRes> qqWxLogin(@FieldMap Map<String, String> params);
    }
}
