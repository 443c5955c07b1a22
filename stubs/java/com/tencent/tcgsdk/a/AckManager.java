/*
 * Stand-in for the SDK's closed internal ack manager (com.tencent.tcgsdk.a, not served): requests
 * that the remote side acknowledges get a sequence number; the reply with that number reaches the
 * request's callback, and a request with no reply within the timeout gets onTimeout.
 */
package com.tencent.tcgsdk.a;

import android.os.Handler;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AckManager {

    public interface AckCallback {
        /** message is the reply, data the request as it was given. */
        void onResponse(String message, String data);

        void onTimeout();
    }

    private static final class Pending {
        final String data;
        final AckCallback callback;
        final long sentAt;
        Runnable timeout;

        Pending(String data, AckCallback callback, long sentAt) {
            this.data = data;
            this.callback = callback;
            this.sentAt = sentAt;
        }
    }

    private final Handler handler;
    private final long timeoutMs;
    private final Map<Long, Pending> pending = new HashMap<>();
    private long nextSeq = 1;

    public AckManager(Handler handler, long timeoutMs) {
        this.handler = handler;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Returns the message to send: data (a JSON object) with "seq" added.
     */
    public synchronized String add(String data, AckCallback callback) throws JSONException {
        JSONObject message = new JSONObject(data);
        final long seq = nextSeq++;
        message.put("seq", seq);
        Pending p = new Pending(data, callback, SystemClock.elapsedRealtime());
        p.timeout = () -> {
            if (remove(seq) != null) {
                callback.onTimeout();
            }
        };
        pending.put(seq, p);
        handler.postDelayed(p.timeout, timeoutMs);
        return message.toString();
    }

    /**
     * Returns the round trip in ms, or -1 when the reply matches no waiting request.
     */
    public long onResponse(String message) {
        long seq;
        try {
            seq = new JSONObject(message).optLong("seq", -1);
        } catch (JSONException e) {
            return -1;
        }
        Pending p = remove(seq);
        if (p == null) {
            return -1;
        }
        handler.removeCallbacks(p.timeout);
        p.callback.onResponse(message, p.data);
        return SystemClock.elapsedRealtime() - p.sentAt;
    }

    public synchronized void clear() {
        for (Pending p : pending.values()) {
            handler.removeCallbacks(p.timeout);
        }
        pending.clear();
    }

    private synchronized Pending remove(long seq) {
        return pending.remove(seq);
    }
}
