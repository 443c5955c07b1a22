/*
 * Sends the code request with Retrofit's asynchronous enqueue and turns the answer into one of two
 * callback calls: onMessageText when the body reports success, onCodeMessage with a number and a
 * message otherwise. That number is the body's status parsed by parse, or the HTTP code when no
 * body came, or -1 for a transport failure or a status that is not a number.
 */
package com.lornelia.cloud.net.sms;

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
 * Sends SMS verification codes.
 */
public class SmsApi {

    /**
     * Sends a code of the type ("yzm_mobile" to bind a new number, "yzm_mobile_modify" to the old
     * one) to mobile; imgCodeToken is the token of the solved picture code. Success gives the
     * server's message, failure its status and message.
     */
    public Call<SimpleResult> sendSmsCode(String mobile, String type, String imgCodeToken, CodeMessageCallback callback) {
        // The common user name and token are added before build(), because build() signs only the
        // parameters put so far.
        Call<SimpleResult> call = ApiFactory.create(ApiFactory.getBaseUrl(), Service.class).sendSmsCode(ParamsBuilder.create("mobile", mobile, "type", type,
                "img_token", imgCodeToken).addCommonParams().build());
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                SimpleResult result = response.body();
                if (result != null && result.isSuccess()) {
                    callback.onMessageText(result.getMsg());
                } else if (result != null) {
                    callback.onCodeMessage(parse(result.getStatus()), result.getMsg());
                } else {
                    // Retrofit gives no body for a non-2xx answer, so the HTTP status and its
                    // reason phrase are reported instead.
                    callback.onCodeMessage(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                // Canceling the returned Call is silent: the callback hears nothing.
                if (!call.isCanceled()) {
                    callback.onCodeMessage(-1, t.getMessage());
                }
            }
        });
        return call;
    }

    /**
     * A status of "1001" gives 1001, while null or "abc" gives -1, the same number as a transport
     * failure.
     */
    private static int parse(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    interface Service {
        @FormUrlEncoded
        @POST("site/sms_code")
        Call<SimpleResult> sendSmsCode(@FieldMap Map<String, String> params);
    }
}
