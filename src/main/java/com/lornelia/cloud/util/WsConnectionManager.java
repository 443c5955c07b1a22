package com.lornelia.cloud.util;

import android.net.Uri;
import android.text.TextUtils;

import com.lornelia.base.communication.websocket.WebSocketClientWrapper;
import com.lornelia.cloud.data.io.user.DLUserInfo;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.websocket.CloudPcWebsocketHandleStub;

/**
 * The app's push WebSocket: opened on the gateway's host (ws/push) with the signed-in user's
 * socket token, its messages handled by CloudPcWebsocketHandleStub.
 */
public final class WsConnectionManager {
    private static final WsConnectionManager INSTANCE = new WsConnectionManager();

    private final WebSocketClientWrapper client = WebSocketClientWrapper.getInstance();
    private CloudPcWebsocketHandleStub stub;

    private WsConnectionManager() {
    }

    public static WsConnectionManager getInstance() {
        return INSTANCE;
    }

    private synchronized CloudPcWebsocketHandleStub getHandleStub() {
        if (stub == null) {
            stub = new CloudPcWebsocketHandleStub();
        }
        return stub;
    }

    public void connect() {
        connect(false);
    }

    /**
     * Opens the socket for the signed-in user; nothing without a socket token. force closes an open
     * socket first.
     */
    public synchronized void connect(boolean force) {
        String url = buildUrl();
        if (url == null) {
            return;
        }
        if (force) {
            client.disConnect();
        }
        client.connect(url, getHandleStub());
    }

    String buildUrl() {
        DLUserInfo user = DLUserManager.getInstance().getUserInfo();
        if (user == null || TextUtils.isEmpty(user.getWssToken())) {
            return null;
        }
        Uri gateway = Uri.parse(ApiFactory.getPushUrl());
        String scheme = "https".equals(gateway.getScheme()) ? "wss" : "ws";
        return new Uri.Builder().scheme(scheme).encodedAuthority(gateway.getEncodedAuthority())
                .appendEncodedPath("ws/push")
                .appendQueryParameter("token", user.getWssToken())
                .appendQueryParameter("uname", user.getUserName() == null ? "" : user.getUserName())
                .build().toString();
    }

    public boolean isConnecting() {
        return client.isConnecting();
    }

    public boolean isClosed() {
        return !client.isConnected() && !client.isConnecting();
    }

    public void close() {
        client.disConnect();
    }

    /** Closes the socket and drops the message handler's state, as before another user signs in. */
    public synchronized void reset() {
        client.disConnect();
        if (stub != null) {
            stub.cancelCountDown();
        }
        stub = null;
    }
}
