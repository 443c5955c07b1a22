package com.lornelia.gamestream.core.stream.session;

import android.content.Context;

import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.games.communication.dlstream.StreamCallback;
import com.lornelia.games.communication.dlstream.StreamConfig;
import com.lornelia.games.communication.dlstream.audio.setup.AudioSetup;
import com.lornelia.games.communication.dlstream.video.setup.VideoSetup;

/**
 * The connection of one stream session: NvConnection with the start/stop bookkeeping the screen
 * relies on (a start while started is ignored, a stop while stopped too), the menu type of the
 * user's identity and the time the last connect took.
 */
public class StreamConnection extends NvConnection {

    private volatile boolean started;
    private volatile boolean released;
    private volatile boolean inputEnabled = true;
    private int menuType = 1;
    private long connectTime;

    public StreamConnection(Context context, GStreamAppSub app, String uniqueId, StreamCallback callback,
                            StreamConfig streamConfig) {
        super(context, app, uniqueId, callback, streamConfig);
    }

    /**
     * Opens the control connection; the media bridge starts with audio and video once the
     * handshake is done. repair marks a restart after a repair of the server.
     */
    public synchronized void start(AudioSetup audio, VideoSetup video, boolean repair) {
        if (started) {
            return;
        }
        started = true;
        connectTime = 0;
        connect(video, audio, repair);
    }

    /**
     * A session made ready, also by the control socket's own reconnect after a stop that kept it
     * open, starts the stream again, so the screen's last stop ends it.
     */
    @Override
    public void onSessionReady(String sessionId) {
        started = true;
        super.onSessionReady(sessionId);
    }

    public void start(AudioSetup audio, VideoSetup video) {
        start(audio, video, false);
    }

    /**
     * Starts streaming once a surface is ready; does nothing when the connection was already
     * started by the screen.
     */
    public void startStreaming(AudioSetup audio, VideoSetup video) {
        start(audio, video, false);
    }

    /**
     * Stops the media bridge; the control transport stays open when a reconnect follows.
     */
    public synchronized void stop(boolean reconnect) {
        if (!started) {
            return;
        }
        started = false;
        stopStream(reconnect);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Records how long the connect took.
     */
    public void markConnected() {
        connectTime = getElapsedTime();
    }

    public long getConnectTime() {
        return connectTime;
    }

    /**
     * Asks the cloud PC for a fresh key frame.
     */
    public void refresh() {
        releaseTransport();
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    /**
     * The session of this connection has ended; nothing is sent any more.
     */
    public void markReleased() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }
}
