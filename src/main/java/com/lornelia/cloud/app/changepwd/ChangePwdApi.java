package com.lornelia.cloud.app.changepwd;

import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.callback.CodeMessageCallback;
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
 * Sets a new password for the account of a phone number, vouched for by the SMS code sent to it
 * (forgotten password at sign-in, change of password in account security).
 */
public class ChangePwdApi {

    /**
     * Success gives the server's message, failure its status and message.
     */
    public Call<SimpleResult> resetPassword(String mobile, String code, String password, CodeMessageCallback callback) {
        Call<SimpleResult> call = ApiFactory.create(ApiFactory.getBaseUrl(), Service.class).resetPassword(ParamsBuilder.create("mobile", mobile,
                "yzm", code, "pwd", password).addCommonParams().build());
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                SimpleResult result = response.body();
                if (result != null && result.isSuccess()) {
                    callback.onMessageText(result.getMsg());
                } else if (result != null) {
                    callback.onCodeMessage(-1, result.getMsg());
                } else {
                    callback.onCodeMessage(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onCodeMessage(-1, t.getMessage());
                }
            }
        });
        return call;
    }

    interface Service {
        @FormUrlEncoded
        @POST("site/reset_pwd")
        Call<SimpleResult> resetPassword(@FieldMap Map<String, String> params);
    }
}
