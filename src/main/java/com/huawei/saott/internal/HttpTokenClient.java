/*
 * Runs the request on TaskRunner and reports through TokenCallback on that worker thread. Any
 * non-200 status, a body that parses to null, or any exception becomes onFailure with errcode
 * 11002; otherwise onSuccess gets the body's code and token fields. The finally block disconnects
 * the connection on every path.
 */
package com.huawei.saott.internal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.saott.util.HttpClient;
import com.huawei.saott.util.TaskRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an operator token with a GET; the answer is {"code": tecode, "token": "..."}.
 */
public class HttpTokenClient {
    private static HttpTokenClient instance;

    public static synchronized HttpTokenClient getInstance() {
        if (instance == null) {
            instance = new HttpTokenClient();
        }
        return instance;
    }

    public void getToken(final String url, final TokenCallback callback) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // 8-second connect and read timeouts bound how long the worker thread can
                    // block.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        callback.onFailure(11002, "get token failed: HTTP " + connection.getResponseCode());
                        return;
                    }
                    json = JSON.parseObject(HttpClient.read(connection.getInputStream()));
                    // A body that parses to null is reported as a failure instead of reaching
                    // json.getIntValue below.
                    if (json == null) {
                        callback.onFailure(11002, "get token failed: empty response");
                        return;
                    }
                } catch (Exception e) {
                    callback.onFailure(11002, "get token failed: " + e.getMessage());
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Called outside the try, after disconnecting, so an exception thrown by onSuccess
                // is not turned into onFailure; getIntValue gives 0 when code is absent and
                // getString gives null when token is absent.
                callback.onSuccess(json.getIntValue("code"), json.getString("token"));
            }
        });
    }

    public static abstract class TokenCallback {
        protected abstract void onSuccess(int tecode, String token);

        protected abstract void onFailure(int errcode, String msg);
    }
}
