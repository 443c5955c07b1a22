package com.lornelia.games.communication.dlstream;

import android.content.Context;

/**
 * The settings of one stream connection, filled by NvConnection from the session address and
 * the StreamConfig, and completed with the session id and host before the bridge starts.
 */
public class ConnectionParams {
    public final Context context;

    public StreamCallback callback;
    public StreamConfig streamConfig;

    public String host;
    public String sessionKey;
    public String sessionId;
    public int appId;

    public int rtspTcpPort;
    public int videoPort;
    public int audioPort;
    public int controlPort;
    public int mousePort;
    public int testNetDelayPort;
    public boolean enableTestNetworkDelay;

    public int width;
    public int height;
    public int fps;
    public int displayWidth;
    public int displayHeight;
    public int bitrateLimit;
    public int audioConfiguration;
    public int connectionFlags;

    public ConnectionParams(Context context) {
        this.context = context;
    }
}
