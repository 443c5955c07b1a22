/*
 * Registers the device's push token and user aliases with the server. uploadPush saves a token in
 * ConfigManager and posts it with the user ID, and pushAlias posts an old and new user ID together
 * with the stored push token. Both treat a network failure or a response code other than "0" as a
 * failure and retry after a delay. They share one try counter inherited from BaseManager, reset by
 * a success of either call.
 */
package com.obtaren.easdk.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.obtaren.easdk.BaseManager;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.bean.BaseHttpResponseBean;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class UploadPushManager extends BaseManager {
    private static final String TAG = "UploadPushManager";

    /**
     * Each URL is the result of getHttpUrl() followed by this path.
     */
    private static final String PUSH_URL = "/push/sdk/token";
    private static final String ALIAS_URL = "/push/sdk/alias";

    /**
     * Alias and token retries raise the same counter, so failures of one use up retries for the
     * other; once the count passes 3 nothing more is scheduled.
     */
    private void retryUploadAlias(final String oldUserId, final String newUserId) {
        setTryCount(getTryCount() + 1);
        if (getTryCount() > 3) {
            return;
        }
        ThreadUtils.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                pushAlias(oldUserId, newUserId);
            }
        }, CommonUtils.getRandom(NetworkCommUtils.getTryCount(getTryCount())));
    }

    private void retryUploadToken(final String pushKey, final String pushValue) {
        setTryCount(getTryCount() + 1);
        // As an example, a first failure sets the count to 1 and schedules one retry, while a
        // fourth raises it to 4 and returns.
        LogUtils.i(TAG, "retry count = " + getTryCount());
        if (getTryCount() > 3) {
            return;
        }
        ThreadUtils.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadPush(pushKey, pushValue);
            }
        }, CommonUtils.getRandom(NetworkCommUtils.getTryCount(getTryCount())));
    }

    public void pushAlias(final String oldUserId, final String newUserId) {
        Context mContext = ContextManager.getContext();
        if (mContext == null) {
            return;
        }
        UserAliasRequestBean body = new UserAliasRequestBean();
        body.setToken(LoginManager.getInstance().getToken());
        body.setUserId(oldUserId);
        body.setNewUserId(newUserId);
        // The push field comes from ConfigManager, so it holds whatever token uploadPush last
        // saved there.
        body.setPush(ConfigManager.getsInstance().getPushToken());

        final String url = ConfigManager.getsInstance().getHttpUrl() + ALIAS_URL;
        final String json = JSON.toJSONString(body);
        LogUtils.i(TAG, "pushAlias json = " + json + "； url = " + url);
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + ALIAS_URL, json, new NetworkCommUtils.httpRequestListener() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.e(TAG, ALIAS_URL + " code = " + code + "; message = " + message);
                retryUploadAlias(oldUserId, newUserId);
            }

            @Override
            public void onSuccess(String message) {
                LogUtils.i(TAG, ALIAS_URL + " message = " + message);
                try {
                    BaseHttpResponseBean baseHttpResponseBean = JSON.parseObject(message, BaseHttpResponseBean.class);
                    // A code other than "0" retries and "0" resets the counter; a null parse
                    // result does neither, and a parse error is logged without retrying.
                    if (baseHttpResponseBean != null && !"0".equals(baseHttpResponseBean.getCode())) {
                        retryUploadAlias(oldUserId, newUserId);
                    } else if (baseHttpResponseBean != null) {
                        setTryCount(0);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "pushAlias:", e);
                }
            }
        });
    }


    public void uploadPush(final String pushKey, final String pushValue) {
        Context mContext = ContextManager.getContext();
        if (mContext == null) {
            return;
        }
        //保存push token
        ConfigManager.getsInstance().setPushTokenItem(pushKey, pushValue);

        PushMessageRequestBean body = new PushMessageRequestBean();
        body.setToken(LoginManager.getInstance().getToken());
        String userID = PreferencesUtils.getString(mContext, "xwho", "");
        if (userID == null || userID.isEmpty()) {
            LogUtils.e(TAG, "userID is empty");
        }
        body.setUserId(userID);
        // The request's push field is a map with the single entry pushKey to pushValue.
        HashMap<String, String> pushTokenMap = new HashMap<>();
        Map<String, Object> pushMap = new HashMap<>();
        pushTokenMap.put(pushKey, pushValue);
        pushMap.put("push", pushTokenMap);
        body.setPush(pushTokenMap);
        final String json = JSON.toJSONString(body);
        final String url = ConfigManager.getsInstance().getHttpUrl() + PUSH_URL;
        LogUtils.i(TAG, "uploadPush json = " + json + "； url = " + url);
        NetworkCommUtils.httpPostRequest(url, json, new NetworkCommUtils.httpRequestListener() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.e(TAG, PUSH_URL + " code = " + code + "; message = " + message);
                retryUploadToken(pushKey, pushValue);
            }

            @Override
            public void onSuccess(String message) {
                LogUtils.i(TAG, PUSH_URL + " message = " + message);
                try {
                    BaseHttpResponseBean baseHttpResponseBean = JSON.parseObject(message, BaseHttpResponseBean.class);
                    // A code other than "0" retries as a network failure does, while "0" resets
                    // the shared counter.
                    if (baseHttpResponseBean != null && !"0".equals(baseHttpResponseBean.getCode())) {
                        retryUploadToken(pushKey, pushValue);
                    } else if (baseHttpResponseBean != null) {
                        setTryCount(0);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "uploadPush:", e);
                }
            }
        });
    }
}
