/*
 * Posts one JSON statistics string asynchronously through the shared OkHttp client. The
 * constructor stores the host and the body. execute() checks both, builds a POST to the fixed
 * BaseApi address plus "statistics", and logs the result from OkHttp's callback. The host only
 * gates the call and is not part of the URL.
 */
package com.lornelia.gamestream.core.task;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;
import com.lornelia.gamestream.core.api.BaseApi;
import com.lornelia.gamestream.core.utils.GSLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 连接成功后把用户统计（JSON）发到统计服务器（与延时上报同一站点）
 */
public class StatisticsTask {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String host;
    private final String json;

    public StatisticsTask(String host, String json) {
        this.host = host;
        this.json = json;
    }

    public void execute() {
        // A null or empty host, or a shared client that is not built yet, drops the report
        // silently, with nothing logged.
        if (host == null || host.isEmpty() || OkHttpManager.getInstance().getOkHttpClient() == null) {
            return;
        }
        Request request = new Request.Builder()
                .url(BaseApi.BASE_POST_DELAY_TIME_ADDRESS + "statistics")
                .post(RequestBody.create(JSON, json))
                .build();
        // enqueue runs the request on OkHttp's own threads, so execute() returns at once and the
        // callbacks must not touch UI.
        OkHttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GSLog.warning("statistics failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                GSLog.info("statistics sent: " + response.code());
                // Closing releases the connection; the body is never read, and only the status
                // code is logged.
                response.close();
            }
        });
    }
}
