package com.tencent.tcgsdk;

import android.net.Uri;

/**
 * Addresses of the game server's APIs. The server's address comes from the server session.
 */
public final class ServerProvider {
    private static final ServerProvider INSTANCE = new ServerProvider();

    public static ServerProvider get() {
        return INSTANCE;
    }

    /**
     * The reconnect API renews the session for a new local SDP; it answers undefined('base64 session').
     */
    public String reconnectUrl(String serverIp, String token, String clientSession, String userId) {
        return new Uri.Builder().scheme("http").encodedAuthority(serverIp).path("/reconnect")
                .appendQueryParameter("token", token)
                .appendQueryParameter("user_id", userId)
                .appendQueryParameter("client_session", clientSession)
                .build().toString();
    }
}
