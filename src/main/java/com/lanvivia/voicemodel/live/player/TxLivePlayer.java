/*
 * Wraps the TXLivePlayer library behind LivePlayer and keeps its own status field, which play,
 * pause, resume and stop check before they act. The library's events arrive in onPlayEvent, which
 * moves the status and calls the LiveEventListener. Each status change goes through setStatus,
 * which reports onStatus before the more specific callback. destroy stops playback first, so the
 * listener still hears onPlayEnd, and only then detaches both listeners.
 */
package com.lanvivia.voicemodel.live.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * LivePlayer over the Tencent live player: plays RTMP or FLV links into a TXCloudVideoView and
 * turns the player's events into LiveEventListener calls.
 */
public class TxLivePlayer implements LivePlayer, ITXLivePlayListener {

    private final TXLivePlayer player;
    private LiveEventListener listener;
    /**
     * The last URL given to play, reported in every StatusInfo and in onPlayStart.
     */
    private String url;
    /**
     * One of the PlayerStatus values, IDLE until the first play.
     */
    private int status = PlayerStatus.IDLE;

    public TxLivePlayer(Context context, TXCloudVideoView videoView) {
        player = new TXLivePlayer(context);
        player.setPlayerView(videoView);
        // Registers this object so library events reach onPlayEvent.
        player.setPlayListener(this);
    }

    @Override
    public void setListener(LiveEventListener listener) {
        this.listener = listener;
        if (listener != null) {
            // Called at once on setting, so a new listener learns the player is ready; a null
            // listener silences every callback.
            listener.onInitSuccess();
        }
    }

    /**
     * Plays url; the same URL while it plays is left alone, another one replaces it.
     */
    @Override
    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The restart is skipped only for the same URL while loading or playing; the same URL
        // while PAUSED, ENDED or ERROR is played again from the start.
        if (url.equals(this.url) && (status == PlayerStatus.PLAYING || status == PlayerStatus.LOADING)) {
            return;
        }
        // The running stream is stopped before the new one starts; from IDLE, ENDED or ERROR there
        // is nothing to stop.
        if (status == PlayerStatus.PLAYING || status == PlayerStatus.LOADING || status == PlayerStatus.PAUSED) {
            player.stopPlay(true);
        }
        // Stored before startPlay so the status reports below carry the new URL.
        this.url = url;
        int type = url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        // A return of 0 means the start was accepted; the stream then stays LOADING until
        // PLAY_EVT_PLAY_BEGIN sets PLAYING.
        if (player.startPlay(url, type) == 0) {
            setStatus(PlayerStatus.LOADING);
            if (listener != null) {
                listener.onLoading();
            }
        } else {
            setStatus(PlayerStatus.ERROR);
            if (listener != null) {
                listener.onError(-1, "start play failed: " + url);
            }
        }
    }

    @Override
    public void pause() {
        // Only a playing stream pauses; a call while LOADING is ignored.
        if (status == PlayerStatus.PLAYING) {
            player.pause();
            setStatus(PlayerStatus.PAUSED);
            if (listener != null) {
                listener.onPlayPause();
            }
        }
    }

    @Override
    public void resume() {
        if (status == PlayerStatus.PAUSED) {
            player.resume();
            setStatus(PlayerStatus.PLAYING);
        }
    }

    @Override
    public void stop() {
        // Stops in LOADING, PLAYING, PAUSED or ERROR; a second stop finds ENDED and does nothing.
        if (status != PlayerStatus.IDLE && status != PlayerStatus.ENDED) {
            player.stopPlay(true);
            end();
        }
    }

    @Override
    public void destroy() {
        stop();
        player.setPlayListener(null);
        listener = null;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Only four event codes are handled; every other code leaves the status unchanged.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            setStatus(PlayerStatus.PLAYING);
            if (listener != null) {
                listener.onPlayStart(url);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            setStatus(PlayerStatus.LOADING);
            if (listener != null) {
                listener.onLoading();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            end();
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            // The status stays ERROR, not ENDED, so a later stop still stops the library player;
            // the description is empty when no Bundle comes with the event.
            setStatus(PlayerStatus.ERROR);
            if (listener != null) {
                listener.onError(event, param == null ? "" : param.getString(TXLiveConstants.EVT_DESCRIPTION));
                listener.onPlayEnd();
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    private void end() {
        setStatus(PlayerStatus.ENDED);
        if (listener != null) {
            listener.onPlayEnd();
        }
    }

    /**
     * Sets the field before notifying, so a listener that calls getStatus inside onStatus sees the
     * new value.
     */
    private void setStatus(int status) {
        this.status = status;
        if (listener != null) {
            listener.onStatus(new PlayerStatus.StatusInfo(status, url));
        }
    }
}
