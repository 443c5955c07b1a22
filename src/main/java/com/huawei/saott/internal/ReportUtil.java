/*
 * buildSpeedReport puts the app id, the device's private IPv4, network type and Android ID, the
 * destination and three downlink speeds with a timestamp into one JSON string. sendReport posts
 * such a string through postWithoutToken with the given ak and sk to reportUrl and only logs the
 * outcome.
 */
package com.huawei.saott.internal;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.huawei.saott.speedtest.SpeedTestManager;
import com.huawei.saott.util.DeviceUtils;
import com.huawei.saott.util.HttpCallback;
import com.huawei.saott.util.HttpClient;
import com.huawei.saott.util.Logger;

/**
 * Sends the measured downlink speeds to the config's experience report URL.
 */
public class ReportUtil {
    /**
     * Public and mutable; while it is null sendReport returns without sending anything.
     */
    public static String reportUrl;

    public static String buildSpeedReport(Context context, float maxSpeed, float minSpeed, float avgSpeed,
                                          String destinationIp, String appid) {
        JSONObject json = new JSONObject();
        json.put("PartnerAPPID", appid);
        json.put("PrivateIPv4", DeviceUtils.getPrivateIpv4(context));
        json.put("NetworkType", DeviceUtils.getNetworkType(context));
        json.put("DevId", SpeedTestManager.getAndroidId(context));
        json.put("DestinationIPAddress", destinationIp);
        json.put("MAX_DL_SPEED", maxSpeed);
        json.put("MIN_DL_SPEED", minSpeed);
        json.put("AVG_DL_SPEED", avgSpeed);
        // Milliseconds taken when the report is built, not when it is sent.
        json.put("Timestamp", System.currentTimeMillis());
        return json.toJSONString();
    }

    public static void sendReport(Context context, String ak, String sk, String result) {
        if (reportUrl == null) {
            return;
        }
        HttpClient.getInstance().postWithoutToken(ak, sk, reportUrl, new HttpCallback() {
            @Override
            protected void onFailure(String msg) {
                Logger.log("ReportUtil", "speed report failed: " + msg);
            }

            @Override
            protected void onResponse(String msg) {
                Logger.log("ReportUtil", "speed report sent");
            }
        }, result);
    }
}
