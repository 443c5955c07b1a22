/*
 * Stand-in for the SDK's closed internal WebRTC client (com.tencent.tcgsdk.a, not served). It runs
 * the session over the stand-in PeerConnectionClient: the local offer and the remote answer are
 * handled on the main thread (as WebRTC's signalling thread would, after the caller returns), the
 * built-in channels carry acks, heartbeats and keyboard/mouse events, and messages from the remote
 * peer go to the callback by channel. No media flows, so no frames and no stats are delivered.
 */
package com.tencent.tcgsdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.tcgsdk.api.PerfValue;

import org.json.JSONException;
import org.json.JSONObject;
import org.twebrtc.DataChannel;
import org.twebrtc.SurfaceViewRenderer;
import org.twebrtc.s3;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class WebRtcClient {
    private static final long ACK_TIMEOUT_MS = 5000;

    public static class PerfStats {
        public final PerfValue value = new PerfValue();
    }

    private final WebRtcConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PeerConnectionClient peer = new PeerConnectionClient(this::onMessage);
    private final AckManager ackManager = new AckManager(handler, ACK_TIMEOUT_MS);
    private final PerfStats stats = new PerfStats();
    private volatile WebRtcCallback listener;
    private SurfaceViewRenderer renderer;
    private float volume = 1;

    public WebRtcClient(WebRtcConfig config, Context context, SurfaceViewRenderer renderer) {
        this.config = config;
        this.renderer = renderer;
    }

    public void setListener(WebRtcCallback listener) {
        this.listener = listener;
    }

    public void setSurfaceRenderer(SurfaceViewRenderer renderer) {
        this.renderer = renderer;
    }

    public PeerConnectionClient peerConnectionClient() {
        return peer;
    }

    public AckManager ackManager() {
        return ackManager;
    }

    public PerfStats perfStats() {
        return stats;
    }

    public void start() {
        createLocalDescription(false);
    }

    public void reconnect() {
        peer.disconnect();
        createLocalDescription(true);
    }

    private void createLocalDescription(boolean isConnectionExist) {
        handler.post(() -> {
            s3 offer = peer.createOffer();
            WebRtcCallback cb = listener;
            if (cb == null) {
                return;
            }
            if (offer != null) {
                cb.onSetLocalDescriptionSuccess(isConnectionExist);
            } else {
                cb.onSetLocalDescriptionFailure(isConnectionExist);
            }
        });
    }

    /**
     * Applies the server's answer SDP; the peer connects and is ready once it is set.
     */
    public void startSession(String description) {
        handler.post(() -> {
            WebRtcCallback cb = listener;
            if (!peer.setRemoteDescription(description)) {
                if (cb != null) {
                    cb.onSetRemoteDescriptionFailed("invalid remote description");
                }
                return;
            }
            if (cb != null) {
                cb.onPeerConnected();
                cb.onPeerReady();
            }
        });
    }

    public void stop() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
        ackManager.clear();
        peer.close();
    }

    public void kmSend(String event) {
        peer.send("km", event.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The heartbeat carries the send time as "ts"; the server echoes it back with its token.
     */
    public void heartbeatSend(JSONObject data) {
        try {
            data.put("ts", SystemClock.elapsedRealtime());
        } catch (JSONException e) {
            return;
        }
        peer.send("hb", data.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void sendAck(String data, AckManager.AckCallback callback) {
        try {
            peer.send("ack", ackManager.add(data, callback).getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            callback.onTimeout();
        }
    }

    public void sendData(String label, byte[] data) {
        peer.send(label, data);
    }

    public boolean createDataChannel(String label, PeerConnectionClient.StatusObserver observer) {
        return peer.createDataChannel(label, observer);
    }

    public boolean closeDataChannel(String label) {
        return peer.closeDataChannel(label);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    private void onMessage(String label, DataChannel.a_2 buffer) {
        WebRtcCallback cb = listener;
        if (cb == null) {
            return;
        }
        ByteBuffer data = buffer.data.duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        switch (label) {
            case "ack":
                cb.onAckMessage(text);
                break;
            case "hb":
                cb.onHbMessage(text);
                break;
            case "km":
                cb.onKmMessage(text);
                break;
            case "cd":
                cb.onCdMessage(text);
                break;
            case "sv":
                cb.onSvMessage(text);
                break;
            default:
                cb.onUserDefineMessage(label, buffer);
                break;
        }
    }
}
