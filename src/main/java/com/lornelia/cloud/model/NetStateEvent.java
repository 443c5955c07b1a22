/*
 * Holds one boolean, fixed at construction, telling whether the connection is up.
 */
package com.lornelia.cloud.model;

public class NetStateEvent {
    private final boolean connected;

    public NetStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
