/*
 * Stand-in for the Haima cloud game SDK (com.haima.hmcp), which no registry serves: the members the
 * app calls, with no cloud behind them. 
 * Init checks the access key and answers on the main thread.
 */
package com.haima.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.listeners.OnInitCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class HmcpManager {

    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";

    private static final HmcpManager INSTANCE = new HmcpManager();

    private final List<ResolutionInfo> resolutionDatas = new ArrayList<>();
    private String cloudId = "";

    public static HmcpManager getInstance() {
        return INSTANCE;
    }

    public void init(Bundle bundle, Context context, final OnInitCallBackListener listener) {
        final boolean ok = bundle != null && !TextUtils.isEmpty(bundle.getString(ACCESS_KEY_ID));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.success();
            } else {
                listener.fail("access key id missing");
            }
        });
    }

    public List<ResolutionInfo> getResolutionDatas() {
        return resolutionDatas;
    }

    public String getCloudId() {
        return cloudId;
    }

    void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    /** Set when a play starts. */
    public static void assignCloudId(String userId) {
        INSTANCE.setCloudId(TextUtils.isEmpty(userId) ? "" : "hm-" + userId);
    }
}
