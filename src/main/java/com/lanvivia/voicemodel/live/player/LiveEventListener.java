package com.lanvivia.voicemodel.live.player;

import com.lanvivia.voicemodel.utils.LogUtil;

/**
 * Events of a live player; each does nothing unless overridden, and errors are logged.
 */
public class LiveEventListener {

    public void onStatus(PlayerStatus.StatusInfo info) {
    }

    public void onInitSuccess() {
    }

    public void onLoading() {
    }

    public void onPlayStart(String playUrl) {
    }

    public void onPlayPause() {
    }

    public void onPlayEnd() {
    }

    public void onError(int errorCode, String msg) {
        LogUtil.d1("LiveEventListener", "play error %d %s", errorCode, msg);
    }
}
