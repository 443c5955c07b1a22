/*
 * Serves keyboard requests in two ways. The list and key calls hand their arguments to a
 * KeyboardApiClient owned by each KeyboardApi and return its Call, with results going to the
 * listener passed in. The background list builds its own Retrofit service, enqueues the request
 * and forwards the answer to the callback. It returns the Call so the caller can cancel it.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.callback.VkeyboardBgCallback;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.gamestream.core.widget.keyboardapi.KeyboardApiClient;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import java.util.List;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's keyboard requests: the user's keyboards and their keys (through the stream's keyboard
 * client) and the keyboard backgrounds.
 */
public class KeyboardApi {
    private final KeyboardApiClient client = new KeyboardApiClient();

    public Call getMyKeyboardList(String username, String page, OnMyKeyboardListListener listener) {
        return client.getMyKeyboardList2(username, page, listener);
    }

    /** The keys of the keyboard; position is handed back with them. */
    public Call getKeysInfo(String username, KeyboardInfo keyboardInfo, int position, OnGetKeysInfoListener listener) {
        // Adds the fixed argument "app" to the caller's values.
        return client.getKeysInfo2(username, keyboardInfo, position, "app", listener);
    }

    public Call getVkeyboardBgList(VkeyboardBgCallback callback) {
        // Only the common signed parameters are sent, and a new service is built for each call.
        Call<ApiResponse<List<VkeyboardBgBean>>> call = ApiFactory.create(ApiFactory.getBaseUrl(), Service.class).getVkeyboardBgList(
                ParamsBuilder.create().addCommonParams().build());
        call.enqueue(new Callback<ApiResponse<List<VkeyboardBgBean>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<VkeyboardBgBean>>> call, Response<ApiResponse<List<VkeyboardBgBean>>> response) {
                // Any non-null body is delivered, even one whose code marks an error, so the
                // callback must check it. An empty body fails with false and the HTTP message.
                if (response.body() != null) {
                    callback.onVkeyboardBgList(response.body());
                } else {
                    callback.onFail(false, response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<VkeyboardBgBean>>> call, Throwable t) {
                // A cancelled call reports nothing; other failures pass true and the exception
                // message. The callback must not be null, as both paths call it.
                if (!call.isCanceled()) {
                    callback.onFail(true, t.getMessage());
                }
            }
        });
        return call;
    }

    interface Service {
        @FormUrlEncoded
        @POST("site/keyboard_bg")
        Call<ApiResponse<List<VkeyboardBgBean>>> getVkeyboardBgList(@FieldMap Map<String, String> params);
    }
}
