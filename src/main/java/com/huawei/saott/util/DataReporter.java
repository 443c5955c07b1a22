/*
 * Buffers events as JSON objects in a synchronized singleton and sends the buffer as one JSON body
 * through HttpClient.postWithoutToken. Upload happens only when detailed reporting is on and a
 * report URL is set. report both appends and decides whether to upload, comparing the event's own
 * time with the last upload. init supplies the credentials and the period.
 */
package com.huawei.saott.util;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Collects the SDK's events (type, time and up to three values). Once init has given a report
 * URL with isApmDetailed, the collected events are posted there at most every apmUpDuration
 * seconds.
 */
public class DataReporter {
    /**
     * Cap on buffered events between uploads; past it the oldest is dropped.
     */
    private static final int MAX_EVENTS = 200;
    private static DataReporter instance;
    private JSONArray events = new JSONArray();
    private String appId;
    private int serviceType;
    private String ak;
    private String sk;
    private String reportUrl;
    private int upDuration;
    private boolean detailed;
    private long lastUpload;

    public static synchronized DataReporter getInstance() {
        if (instance == null) {
            instance = new DataReporter();
        }
        return instance;
    }

    public synchronized void init(Context context, String appId, int serviceType, String ak, String sk,
                                  String reportUrl, int upDuration, boolean detailed) {
        this.appId = appId;
        this.serviceType = serviceType;
        this.ak = ak;
        this.sk = sk;
        this.reportUrl = reportUrl;
        this.upDuration = upDuration;
        this.detailed = detailed;
        // Only the first init starts the upload clock, so calling init again does not postpone the
        // next upload.
        if (lastUpload == 0) {
            lastUpload = System.currentTimeMillis();
        }
    }

    public synchronized void report(int event, long time, String result, String value, String extra) {
        JSONObject json = new JSONObject();
        json.put("event", event);
        json.put("time", time);
        json.put("result", result);
        json.put("value", value);
        json.put("extra", extra);
        events.add(json);
        // Drops the oldest entry: the 201st event removes index 0, keeping 200.
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
        // The period is compared in milliseconds, so time must be epoch millis like
        // currentTimeMillis; with upDuration 60, an upload needs time - lastUpload >= 60000.
        if (detailed && reportUrl != null && time - lastUpload >= upDuration * 1000L) {
            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("serviceType", serviceType);
            body.put("events", events);
            // The buffer is replaced before posting, so later events form the next batch; a failed
            // upload is only logged and its events are not restored.
            events = new JSONArray();
            lastUpload = time;
            HttpClient.getInstance().postWithoutToken(ak, sk, reportUrl, new HttpCallback() {
                @Override
                protected void onFailure(String msg) {
                    Logger.log("DataReporter", "upload failed: " + msg);
                }

                @Override
                protected void onResponse(String msg) {
                }
            }, body.toJSONString());
        }
    }
}
