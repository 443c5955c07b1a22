/*
 * Stand-in for the SDK's closed internal peer connection (com.tencent.tcgsdk.a over the renamed
 * WebRTC, not served). The game server is not rebuilt: the local offer is a plain H.264 video,
 * Opus audio and data channel SDP, any answer SDP connects, and the data channels carry messages
 * to and from whoever plays the remote peer: what the client sends is kept per label (sent), and
 * receive() delivers what the remote side sends.
 */
package com.tencent.tcgsdk.a;

import org.twebrtc.DataChannel;
import org.twebrtc.s3;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PeerConnectionClient {

    public interface StatusObserver {
        void onStatus(DataChannel.d_2 status);
    }

    interface MessageObserver {
        void onMessage(String label, DataChannel.a_2 buffer);
    }

    public static class LocalSdpHolder {
        private volatile s3 local;

        public s3 localDescription() {
            return local;
        }
    }

    /** The channels the SDK opens itself: acks, heartbeat, keyboard/mouse, cursor, server. */
    static final String[] BUILT_IN_LABELS = {"ack", "hb", "km", "cd", "sv"};

    private final LocalSdpHolder sdpHolder = new LocalSdpHolder();
    private final Map<String, StatusObserver> channels = new LinkedHashMap<>();
    private final Map<String, List<byte[]>> sent = new HashMap<>();
    private final MessageObserver observer;
    private int offerVersion;
    private boolean connected;

    PeerConnectionClient(MessageObserver observer) {
        this.observer = observer;
        for (String label : BUILT_IN_LABELS) {
            channels.put(label, null);
        }
    }

    public LocalSdpHolder localSdpHolder() {
        return sdpHolder;
    }

    synchronized s3 createOffer() {
        offerVersion++;
        String sdp = "v=0\r\n"
                + "o=- " + System.identityHashCode(this) + " " + offerVersion + " IN IP4 127.0.0.1\r\n"
                + "s=-\r\n"
                + "t=0 0\r\n"
                + "a=group:BUNDLE 0 1 2\r\n"
                + "m=video 9 UDP/TLS/RTP/SAVPF 102\r\n"
                + "a=mid:0\r\n"
                + "a=recvonly\r\n"
                + "a=rtpmap:102 H264/90000\r\n"
                + "a=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n"
                + "a=mid:1\r\n"
                + "a=recvonly\r\n"
                + "a=rtpmap:111 opus/48000/2\r\n"
                + "m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n"
                + "a=mid:2\r\n";
        sdpHolder.local = new s3("offer", sdp);
        return sdpHolder.local;
    }

    /**
     * Takes the remote answer; false when it is no SDP or there is no local offer.
     */
    synchronized boolean setRemoteDescription(String sdp) {
        if (sdpHolder.local == null || sdp == null || !sdp.startsWith("v=0")) {
            return false;
        }
        connected = true;
        for (StatusObserver o : channels.values()) {
            if (o != null) {
                o.onStatus(DataChannel.d_2.OPEN);
            }
        }
        return true;
    }

    synchronized void disconnect() {
        connected = false;
    }

    synchronized boolean createDataChannel(String label, StatusObserver statusObserver) {
        if (channels.containsKey(label)) {
            return false;
        }
        channels.put(label, statusObserver);
        statusObserver.onStatus(connected ? DataChannel.d_2.OPEN : DataChannel.d_2.CONNECTING);
        return true;
    }

    synchronized boolean closeDataChannel(String label) {
        if (!channels.containsKey(label) || channels.get(label) == null) {
            return false;
        }
        channels.remove(label).onStatus(DataChannel.d_2.CLOSED);
        return true;
    }

    synchronized boolean send(String label, byte[] data) {
        if (!connected || !channels.containsKey(label)) {
            return false;
        }
        List<byte[]> list = sent.get(label);
        if (list == null) {
            list = new ArrayList<>();
            sent.put(label, list);
        }
        list.add(data);
        return true;
    }

    /** The messages sent on a channel, as text, as the remote peer received them. */
    public synchronized List<String> sent(String label) {
        List<String> out = new ArrayList<>();
        List<byte[]> list = sent.get(label);
        if (list != null) {
            for (byte[] data : list) {
                out.add(new String(data, StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** A message the remote peer sends on an open channel. */
    public void receive(String label, String text) {
        synchronized (this) {
            if (!connected || !channels.containsKey(label)) {
                return;
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        observer.onMessage(label, new DataChannel.a_2(ByteBuffer.wrap(bytes), false));
    }

    synchronized void close() {
        connected = false;
        for (StatusObserver o : channels.values()) {
            if (o != null) {
                o.onStatus(DataChannel.d_2.CLOSED);
            }
        }
        channels.clear();
    }
}
