package com.obtaren.easdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtaren.easdk.event.UploadEventManager;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's server address, its config (the token and the server time) and the push tokens
 * uploaded so far.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    /** System property holding the server's base URL, such as http://127.0.0.1:8080. */
    public static final String SERVER_PROPERTY = "easdk.server";
    private static final String CONFIG_URL = "/push/sdk/config";
    private static final ConfigManager sInstance = new ConfigManager();

    private final Map<String, String> pushToken = new HashMap<>();

    public static ConfigManager getsInstance() {
        return sInstance;
    }

    public String getHttpUrl() {
        return System.getProperty(SERVER_PROPERTY, "");
    }

    public synchronized Map<String, String> getPushToken() {
        return new HashMap<>(pushToken);
    }

    public synchronized void setPushTokenItem(String key, String value) {
        pushToken.put(key, value);
    }

    /**
     * Fetches the config for the current user: its token goes to LoginManager, and the server
     * time sets the event time calibration. then runs afterwards, whether or not this worked.
     */
    public void downloadConfig(final Runnable then) {
        Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("userId", PreferencesUtils.getString(context, "xwho", ""));
        NetworkCommUtils.httpPostRequest(getHttpUrl() + CONFIG_URL, body.toJSONString(), new NetworkCommUtils.httpRequestListener() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.e(TAG, CONFIG_URL + " code = " + code + "; message = " + message);
                then.run();
            }

            @Override
            public void onSuccess(String message) {
                try {
                    JSONObject json = JSON.parseObject(message);
                    JSONObject data = json.getJSONObject("data");
                    if ("0".equals(json.getString("code")) && data != null) {
                        LoginManager.getInstance().setToken(data.getString("token"));
                        long serverTime = data.getLongValue("serverTime");
                        if (serverTime > 0) {
                            UploadEventManager.getInstance().setCalibrationTime(System.currentTimeMillis() - serverTime);
                        }
                    } else {
                        LogUtils.e(TAG, CONFIG_URL + " message = " + message);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "downloadConfig:", e);
                }
                then.run();
            }
        });
    }
}
