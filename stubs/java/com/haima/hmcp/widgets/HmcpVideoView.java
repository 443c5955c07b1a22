/*
 * Stand-in for the Haima cloud game SDK (com.haima.hmcp), which no registry serves: the members the
 * app calls, with no cloud behind them. 
 * The view shows nothing; a play with a user and a cToken reports the game as entered (status 102)
 * through the status callback, and a release reports the end (status 42).
 */
package com.haima.hmcp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.beans.VideoDelayInfo;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.listeners.OnUpdataGameUIDListener;
import com.haima.hmcp.utils.StatusCallbackUtil;

import org.json.JSONObject;

public class HmcpVideoView extends FrameLayout {

    private HmcpPlayerListener listener;
    private UserInfo userInfo;
    private String configInfo;
    private Bundle playBundle;
    private boolean playing;
    private ResolutionInfo resolution;

    public HmcpVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        this.listener = listener;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public void play(Bundle bundle) {
        playBundle = bundle;
        play();
    }

    public void play() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId) || playBundle == null
                || TextUtils.isEmpty(playBundle.getString("cToken"))) {
            status(29, "missing user or cToken");
            return;
        }
        playing = true;
        HmcpManager.assignCloudId(userInfo.userId);
        status(102, null);
    }

    public void startPlay() {
        play();
    }

    public void reconnection() {
        if (playBundle != null) {
            play();
        }
    }

    public void pauseGame() {
        playing = false;
    }

    public void release() {
        if (playing) {
            playing = false;
            status(42, null);
        }
    }

    public void onSwitchResolution(int level, ResolutionInfo info, int type) {
        resolution = info;
    }

    public void updateGameUID(Bundle bundle, OnUpdataGameUIDListener uidListener) {
        if (uidListener == null) {
            return;
        }
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("cToken"))) {
            playBundle.putAll(bundle);
            uidListener.success(true);
        } else {
            uidListener.fail("cToken missing");
        }
    }

    public Integer getVideoLatency() {
        return null;
    }

    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart(int delay) {
    }

    public void onDestroy() {
        playing = false;
    }

    private void status(final int status, final String data) {
        post(() -> {
            if (listener == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject();
                json.put(StatusCallbackUtil.STATUS, status);
                if (data != null) {
                    json.put(StatusCallbackUtil.DATA, data);
                }
                listener.HmcpPlayerStatusCallback(json.toString());
            } catch (Exception ignored) {
            }
        });
    }
}
