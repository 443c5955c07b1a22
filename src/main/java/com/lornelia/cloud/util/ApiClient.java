package com.lornelia.cloud.util;

import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * Requests whose answers the caller reads as the voice module's results (data, code, message, time).
 */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** Asks the connection server for a cloud-game server of the third-party cloud-game SDK. */
    public Observable<RespResult<Object>> tcgGetServer() {
        return ApiManager.getBcApi().tcgGetServer(new HashMap<>())
                .map(r -> new RespResult<Object>(r.getData(), r.getCode(), r.getMsg(), System.currentTimeMillis()));
    }
}
