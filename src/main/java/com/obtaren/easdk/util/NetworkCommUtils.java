package com.obtaren.easdk.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON POST requests to the SDK's server, answered on OkHttp's threads, and the retry intervals.
 */
public class NetworkCommUtils {
    private static final String TAG = "NetworkCommUtils";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");
    /** Base of the retry interval: the n-th retry waits up to n times this. */
    private static final long RETRY_INTERVAL = 5000;
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public interface httpRequestListener {
        void onFailure(int code, String message);

        void onSuccess(String message);
    }

    /** The longest wait before the given retry. */
    public static long getTryCount(int tryCount) {
        return RETRY_INTERVAL * tryCount;
    }

    /**
     * Posts body to url. A connection error reports code -1; an HTTP status other than 2xx reports
     * that status with the response body.
     */
    public static void httpPostRequest(String url, String body, final httpRequestListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, body)).build();
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "bad url " + url, e);
            listener.onFailure(-1, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String message = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    listener.onSuccess(message);
                } else {
                    listener.onFailure(response.code(), message);
                }
            }
        });
    }
}
