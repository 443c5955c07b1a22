/*
 * Fetches the acceleration config from the server and caches it in a process-wide singleton.
 * Repeat requests are answered from memory until update_duration seconds have passed since the
 * last successful fetch. Otherwise fetchConfig posts the JSON body from buildRequestBody to
 * ApiConfig.baseUrl plus the config path, and its HttpCallback parses the reply and hands a config
 * to the ConfigCallback. Each path reports event 12 to DataReporter with a code naming the source
 * used. A successful reply may also replace ApiConfig.baseUrl and the stored "baseurl" preference
 * with the server-sent dpuServer, so later requests go to that host.
 */
package com.huawei.saott.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.saott.util.DataReporter;
import com.huawei.saott.util.DeviceUtils;
import com.huawei.saott.util.HttpCallback;
import com.huawei.saott.util.HttpClient;
import com.huawei.saott.util.Logger;
import com.huawei.saott.util.PrefsUtils;

public class AccConfigLoader {

    private static final String CONFIG_PATH = "/eturbo/snac/v1/getEturboConfig";
    private static AccConfigLoader instance;
    /**
     * Time in ms of the last reply with code "00000"; together with config it decides whether
     * fetchConfig may skip the network.
     */
    private static long            lastFetchTime;

    /**
     * Only assigned from a reply with code "00000"; failures and other fallbacks hand out a fresh
     * AccConfig without caching it, so the next call goes back to the server.
     */
    private AccConfig config;

    public static AccConfigLoader getInstance() {
        if (instance == null) {
            instance = new AccConfigLoader();
        }
        return instance;
    }

    // Reported result codes for event 12: "1" server config, "2" cached config, "3" default config
    public void fetchConfig(final Context context, String appId, final int serviceId, final String ak,
                            final String sk,
                            final ConfigCallback callback) {
        // update_duration is in seconds, so with the default 1800 a config fetched at time T is
        // reused until T + 1,800,000 ms.
        if (config != null && (System.currentTimeMillis() - lastFetchTime) < (config.update_duration * 1000)) {
            DataReporter.getInstance().report(12, System.currentTimeMillis(),
                    "2", null, null);
            callback.onConfigLoaded(config);
            Logger.log("AccConfig","get the repeat config");
        } else {
            String requestBody = buildRequestBody(context, appId, serviceId);
            HttpClient.getInstance().post(ak, sk, "", ApiConfig.baseUrl + CONFIG_PATH, new HttpCallback() {
                @Override
                protected void onFailure(String e) {
                    Logger.log("AccConfig","get the defult config");
                    DataReporter.getInstance().report(12, System.currentTimeMillis(),
                            "3", null, null);
                    callback.onConfigLoaded(new AccConfig());
                }

                @Override
                protected void onResponse(String result) {
                    try {
                        Logger.log("AccConfig",result);
                        JSONObject res = JSON.parseObject(result);
                        // Only Code "00000" counts as success; any other code, or a reply that
                        // parses to null, falls through to a default config.
                        if (res != null && "00000".equals(res.getString("Code"))) {
                            // When this yields null, a default AccConfig is cached in its place
                            // and the source is reported as "3".
                            config = JSON.parseObject(res.getString("Result"), AccConfig.class);
                            if(config==null){
                                config = new AccConfig();
                                DataReporter.getInstance().report(12, System.currentTimeMillis(),
                                        "3", null, null);
                            }
                            else{
                                DataReporter.getInstance().report(12, System.currentTimeMillis(),
                                        "1", null, null);
                            }
                            Logger.log("AccConfig","get the server config");
                            // Set for the cached default too, so even a fallback config is reused
                            // for a full update period.
                            lastFetchTime = System.currentTimeMillis();
                            final String newbase = config.dpuServer;
                            final boolean isConfigDpu = PrefsUtils.getBoolean(context, "config", "isConfigDpu", true);
                            if(isConfigDpu&&!TextUtils.isEmpty(newbase)&&(newbase.startsWith("http://") || newbase.startsWith("https://"))){
                                PrefsUtils.putString(context, "config", "baseurl",newbase);
                                ApiConfig.baseUrl=newbase;
                            }
                            callback.onConfigLoaded(config);
                        }else {
                            Logger.log("AccConfig","get the defult config");
                            DataReporter.getInstance().report(12, System.currentTimeMillis(),
                                    "3", null, null);
                            callback.onConfigLoaded(new AccConfig());
                        }
                    } catch (JSONException e) {
                        // Malformed JSON gives the caller a fresh default config and leaves
                        // lastFetchTime as it was.
                        DataReporter.getInstance().report(12, System.currentTimeMillis(),
                                "3", null, null);
                        callback.onConfigLoaded(new AccConfig());
                    }
                }
            }, requestBody);
        }
    }

    /**
     * Serialises appId, serviceId, the carrier id and the private IPv4 address into one JSON
     * string, which is logged before it is returned.
     */
    private String buildRequestBody(Context context, String appId, int serviceId) {
        final JSONObject requestBody = new JSONObject();
        requestBody.put("appId", appId);
        requestBody.put("serviceId", serviceId);
        requestBody.put("carrierId", DeviceUtils.getCarrierId(context));
        requestBody.put("privateip", DeviceUtils.getPrivateIpv4(context));
        Logger.log("config",requestBody.toJSONString());
        return requestBody.toJSONString();
    }

    /**
     * The argument is never null: every path passes either the parsed or cached config or a new
     * AccConfig, sometimes synchronously from the cache and otherwise later from the HTTP
     * callback.
     */
    public static abstract class ConfigCallback {
        protected abstract void onConfigLoaded(AccConfig result);
    }
}
