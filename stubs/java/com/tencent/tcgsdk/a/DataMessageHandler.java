/*
 * Stand-in for the SDK's closed internal handler of the built-in data channel messages
 * (com.tencent.tcgsdk.a, not served). Ack replies go to the AckManager, heartbeat replies (the
 * echoed "ts" of the heartbeat and the server's "token") to onHeartbeat. The game server's own
 * km, cd and sv messages are not rebuilt, so they are reported as not handled.
 */
package com.tencent.tcgsdk.a;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMessageHandler {
    private final AckManager ackManager;
    private final WebRtcCallback callback;

    public DataMessageHandler(AckManager ackManager, WebRtcCallback callback) {
        this.ackManager = ackManager;
        this.callback = callback;
    }

    public boolean onAckMessage(String message) {
        long cost = ackManager.onResponse(message);
        if (cost < 0) {
            return false;
        }
        callback.onUpdateAckCost(cost);
        return true;
    }

    public boolean onHbMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            callback.onHeartbeat(SystemClock.elapsedRealtime() - json.getLong("ts"), json.optString("token"));
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean onCdMessage(String message) {
        return false;
    }

    public boolean onKmMessage(String message) {
        return false;
    }

    public boolean onSvMessage(String message) {
        return false;
    }
}
