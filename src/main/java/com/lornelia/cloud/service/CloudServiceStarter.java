package com.lornelia.cloud.service;

import android.content.Context;

import com.lornelia.cloud.util.WsConnectionManager;

/**
 * Keeps the app's cloud link (the push WebSocket) running: starting it again once it has closed.
 */
public final class CloudServiceStarter {
    private static final CloudServiceStarter INSTANCE = new CloudServiceStarter();

    private CloudServiceStarter() {
    }

    public static CloudServiceStarter getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        WsConnectionManager manager = WsConnectionManager.getInstance();
        if (manager.isClosed()) {
            manager.connect();
        }
    }
}
