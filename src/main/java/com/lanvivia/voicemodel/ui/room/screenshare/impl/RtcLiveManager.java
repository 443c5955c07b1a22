package com.lanvivia.voicemodel.ui.room.screenshare.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.MusicModel;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;

import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;

/**
 * The live room's RTC side: one engine for the process, made by initLive with the room's event
 * handler, the channel of the room (joined with the room id as channel name), the user's role
 * (the owner and a relay player speak, the audience listens), the owner's screen publishing, and
 * the room music played as audio mixing.
 */
public class RtcLiveManager {

    private static final String TAG = "RtcLiveManager";
    private static final RtcLiveManager INSTANCE = new RtcLiveManager();

    private RtcEngine engine;
    private VoiceContract.VoiceLive liveCallback;
    private boolean owner;
    private boolean ownerLive;
    private boolean publishing;
    private Intent permissionIntent;
    private String channel;
    private MusicModel currentMusic;
    private int currentIndex = -1;
    private boolean playing;

    private RtcLiveManager() {
    }

    public static RtcLiveManager getInstance() {
        return INSTANCE;
    }

    public void setLiveCallback(VoiceContract.VoiceLive callback) {
        liveCallback = callback;
    }

    /**
     * Makes the engine (once) in live-broadcast mode with the role of the user, then tells the
     * live callback on the main thread that it is ready.
     */
    public void initLive(boolean isOwner, Activity activity) {
        owner = isOwner;
        synchronized (this) {
            if (engine == null && activity != null) {
                try {
                    engine = RtcEngine.create(activity.getApplicationContext(),
                            activity.getString(R.string.agora_app_id),
                            SocialBridge.getInstance().getEventHandlerProxy());
                } catch (Exception e) {
                    LogUtil.e(TAG, "engine init failed: " + e);
                }
            }
            if (engine == null) return;
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            engine.setClientRole(isOwner ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
            engine.enableAudioVolumeIndication(1000, 3, false);
        }
        App.execute(() -> {
            if (liveCallback != null) liveCallback.onAgoraInitFinish();
        });
    }

    /**
     * Joins the channel of the room; false when the engine is not made yet or the join fails.
     */
    public synchronized boolean joinChannel(int roomId, String token) {
        if (engine == null) return false;
        channel = String.valueOf(roomId);
        int uid = 0;
        try {
            uid = Integer.parseInt(App.getUid());
        } catch (NumberFormatException ignored) {
        }
        return engine.joinChannel(token, channel, "", uid) == 0;
    }

    public synchronized void renewToken(String token) {
        if (engine != null && !TextUtils.isEmpty(token)) engine.renewToken(token);
    }

    public synchronized void leaveRoom() {
        stopMusic();
        publishing = false;
        ownerLive = false;
        if (engine != null) engine.leaveChannel();
        channel = null;
    }

    /**
     * Leaves the channel and drops the engine and the room's callback.
     */
    public synchronized void exitEngine() {
        leaveRoom();
        if (engine != null) {
            RtcEngine.destroy();
            engine = null;
        }
        liveCallback = null;
    }

    /**
     * Back to the user's own role after a publish or a game ended: no screen published, and only
     * the owner speaking.
     */
    public synchronized void resetEngine() {
        publishing = false;
        if (engine == null) return;
        engine.disableVideo();
        engine.setClientRole(owner ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
    }

    public synchronized void muteLocalAudio(boolean mute) {
        if (engine != null) engine.muteLocalAudioStream(mute);
    }

    /**
     * A relay player speaks while holding the game; the owner always does.
     */
    public synchronized void enableRelayMic(boolean enable) {
        if (engine == null || owner) return;
        engine.setClientRole(enable ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        engine.muteLocalAudioStream(!enable);
    }

    public synchronized void setupRemoteVideo(boolean enable, VideoCanvas canvas) {
        if (engine == null) return;
        if (enable) engine.enableVideo();
        engine.setupRemoteVideo(canvas);
    }

    public void setOwnerLive(boolean live) {
        ownerLive = live;
    }

    /**
     * Starts publishing the screen with the capture permission the user granted.
     */
    public synchronized void startPublish(Intent permission) {
        if (permission != null) permissionIntent = permission;
        if (engine == null || permissionIntent == null) return;
        engine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        engine.enableVideo();
        publishing = true;
    }

    public synchronized void stopPublish() {
        if (!publishing) return;
        publishing = false;
        if (engine != null) engine.disableVideo();
    }

    /**
     * Publishes again with the permission of the last start.
     */
    public synchronized void restartPublish(Context context) {
        stopPublish();
        startPublish(null);
    }

    public synchronized boolean isPublishing() {
        return publishing;
    }

    /**
     * Whether the engine is ready and, for a room being shown, in its channel; logs what is not.
     */
    public synchronized boolean checkState() {
        boolean ready = engine != null && channel != null;
        LogUtil.d1(TAG, "engine %b, channel %s, owner live %b", engine != null, channel, ownerLive);
        return ready;
    }

    /**
     * Audio decoded from the game stream, for the owner to send while publishing. The engine
     * stand-in takes no external audio frames (README), so they are not handed on.
     */
    public synchronized void playAudio(short[] audioData) {
        if (engine == null || !publishing || audioData == null) return;
        LogUtil.d1(TAG, "stream audio frame of %d samples", audioData.length);
    }

    public synchronized void play(MusicModel musicModel, int position) {
        if (engine == null || musicModel == null) return;
        engine.stopAudioMixing();
        currentMusic = musicModel;
        currentIndex = position;
        playing = engine.startAudioMixing(musicModel.getPath(), false, 1, 0) == 0;
    }

    public synchronized void pause() {
        if (engine != null && playing && engine.pauseAudioMixing() == 0) playing = false;
    }

    public synchronized void resume() {
        if (engine != null && currentMusic != null && !playing && engine.resumeAudioMixing() == 0) playing = true;
    }

    private void stopMusic() {
        if (engine != null) engine.stopAudioMixing();
        playing = false;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized MusicModel getCurrentMusic() {
        return currentMusic;
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }
}
