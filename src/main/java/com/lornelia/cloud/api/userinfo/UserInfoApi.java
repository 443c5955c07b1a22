package com.lornelia.cloud.api.userinfo;

import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.callback.ApiCallback;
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
 * Account requests on the user's phone number.
 */
public class UserInfoApi {

    /**
     * Checks the SMS code sent to mobile for the method ("resetMobile" binds the number,
     * "validModifyMobileYzm" checks the code of the old number). The callback gets the number and
     * the server's message.
     */
    public Call<SimpleResult> verifyMobileCode(String mobile, String code, String method, ApiCallback callback) {
        Call<SimpleResult> call = ApiFactory.create(ApiFactory.getBaseUrl(), Service.class).verifyMobileCode(ParamsBuilder.create("mobile", mobile,
                "yzm", code, "method", method).addCommonParams().build());
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                SimpleResult result = response.body();
                if (result != null && result.isSuccess()) {
                    callback.onSuccess(mobile, result.getMsg());
                } else {
                    callback.onFailure(mobile, true, result != null ? result.getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onFailure("", true, t.getMessage());
                }
            }
        });
        return call;
    }

    interface Service {
        @FormUrlEncoded
        @POST("site/mobile_code")
        Call<SimpleResult> verifyMobileCode(@FieldMap Map<String, String> params);
    }
}
