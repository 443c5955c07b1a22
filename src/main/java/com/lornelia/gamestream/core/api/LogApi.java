/*
 * Posts network information to the session service and reports a single success flag and a message
 * to a listener. The flag is true only when the HTTP status is 2xx, a body is present and that
 * body reports success. The message comes from the body when there is one, otherwise from the HTTP
 * reason phrase, or from DLException after a transport failure. A null listener or a cancelled
 * call gets no callback.
 */
package com.lornelia.gamestream.core.api;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.api.listener.OnPostNetworkInfoListener;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.networkinfo.NetworkInfoReq;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 日志类上报
 */
class LogApi {

    Call doPostNetworkInfo(NetworkInfoReq networkInfoReq, final OnPostNetworkInfoListener l) {
        Call<ResponseBean<Object>> call = RetrofitClient.createService(SessionAppService.class).postNetworkInfo(networkInfoReq);
        call.enqueue(new Callback<ResponseBean<Object>>() {
            @Override
            public void onResponse(Call<ResponseBean<Object>> call, Response<ResponseBean<Object>> response) {
                if (l != null && !call.isCanceled()) {
                    ResponseBean<Object> body = response.body();
                    l.onPostNetworkInfo(response.isSuccessful() && body != null && body.isSuccess(),
                            body != null ? body.getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<Object>> call, Throwable t) {
                if (l != null && !call.isCanceled()) {
                    l.onPostNetworkInfo(false, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
                }
            }
        });
        // The Call is returned before any answer arrives, so the caller can cancel it.
        return call;
    }
}
