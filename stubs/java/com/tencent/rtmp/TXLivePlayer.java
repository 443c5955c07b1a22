/*
 * Stand-in for Tencent's TXLivePlayer (com.tencent.rtmp, not served): plays no media. startPlay
 * checks that the stream's server answers (an HTTP request for http/https streams, a TCP connect
 * for rtmp) and reports the play events on the main thread: loading, then connected and begun,
 * or a network error.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private volatile String playingUrl;
    private boolean paused;
    private boolean mute;
    private int renderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    /**
     * setPlayerView, setRenderMode and setMute only store their argument, and nothing here reads
     * it. Tencent's player applies each one to what it shows or plays.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * @return 0 when the play starts, -1 for an empty or unsupported url
     */
    public int startPlay(final String url, int type) {
        Uri uri = url == null ? null : Uri.parse(url);
        String scheme = uri == null ? null : uri.getScheme();
        // The type argument is ignored, and every rejected url gives -1. Tencent's player returns
        // separate negative codes for an illegal url or play type.
        if (scheme == null || uri.getHost() == null
                || !(scheme.equals("rtmp") || scheme.equals("http") || scheme.equals("https"))) {
            return -1;
        }
        playingUrl = url;
        paused = false;
        event(url, TXLiveConstants.PLAY_EVT_PLAY_LOADING, "loading");
        Thread check = new Thread(() -> {
            boolean reachable = reachable(uri);
            if (reachable) {
                event(url, TXLiveConstants.PLAY_EVT_CONNECT_SUCC, "connected");
                event(url, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
            } else {
                event(url, TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "network disconnected");
                if (url.equals(playingUrl)) {
                    playingUrl = null;
                }
            }
        }, "tx-live-player");
        check.setDaemon(true);
        check.start();
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playingUrl = null;
        paused = false;
        return 0;
    }

    public void pause() {
        // This only changes what isPlaying returns, since no stream runs here to halt.
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlaying() {
        return playingUrl != null && !paused;
    }

    private static boolean reachable(Uri uri) {
        try {
            if (uri.getScheme().equals("rtmp")) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 5000);
                    return true;
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                return connection.getResponseCode() < 400;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Reports the event on the main thread while url is still the one being played. */
    private void event(final String url, final int event, final String description) {
        main.post(() -> {
            if (listener == null || !url.equals(playingUrl) && event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                return;
            }
            Bundle param = new Bundle();
            param.putString(TXLiveConstants.EVT_DESCRIPTION, description);
            // onNetStatus is never called by this player, while Tencent's player reports network
            // status to the listener as a stream plays.
            listener.onPlayEvent(event, param);
        });
    }
}
