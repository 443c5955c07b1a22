/*
 * Keeps a single probing loop, guarded by the running flag: start returns at once unless detailed
 * APM is on and no loop is running. It then posts an empty JSON object to the delay server URL. On
 * a response it parses the server list and, on the callback's thread, repeatedly connects to each
 * ip and port and reports the elapsed milliseconds through DataReporter. A failed request or any
 * exception clears running, so a later start can begin again.
 */
package com.huawei.saott.internal;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.saott.util.DataReporter;
import com.huawei.saott.util.HttpCallback;
import com.huawei.saott.util.HttpClient;
import com.huawei.saott.util.Logger;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * With detailed APM on, fetches the delay test servers ([{"ip": ..., "port": ...}]) once and then
 * measures the TCP connect time to each every durationSeconds, reporting it as event 11 ("2000"
 * for a failed probe). Runs once per process.
 */
public class DelayManager {
    private static DelayManager instance;
    private boolean running;

    public static synchronized DelayManager getInstance() {
        if (instance == null) {
            instance = new DelayManager();
        }
        return instance;
    }

    public synchronized void start(final int durationSeconds, String delayServerUrl, Context context,
                                   String ak, String sk, boolean isApmDetailed) {
        if (!isApmDetailed || running) {
            return;
        }
        // Set before the request, so a second start while the request is in flight returns early.
        running = true;
        HttpClient.getInstance().postWithoutToken(ak, sk, delayServerUrl, new HttpCallback() {
            @Override
            protected void onFailure(String msg) {
                Logger.log("DelayManager", "get delay servers failed: " + msg);
                running = false;
            }

            @Override
            protected void onResponse(String msg) {
                try {
                    JSONArray servers = JSON.parseArray(msg);
                    // running stays true while looping, so the loop is left only through an
                    // exception, such as an interrupted sleep.
                    while (running) {
                        for (int i = 0; i < servers.size(); i++) {
                            JSONObject server = servers.getJSONObject(i);
                            DataReporter.getInstance().report(11, System.currentTimeMillis(), server.getString("ip"),
                                    probe(server.getString("ip"), server.getIntValue("port")), null);
                        }
                        // Example: a durationSeconds of 0 or less still waits 1 second per round;
                        // 30 waits 30000 ms.
                        Thread.sleep(Math.max(durationSeconds, 1) * 1000L);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                running = false;
            }
        }, "{}");
    }

    private static String probe(String ip, int port) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            // The measured time includes resolving ip when it is a host name; any failure,
            // including the 2000 ms timeout, reports "2000".
            socket.connect(new InetSocketAddress(ip, port), 2000);
            return Long.toString(System.currentTimeMillis() - start);
        } catch (Exception e) {
            return "2000";
        }
    }
}
