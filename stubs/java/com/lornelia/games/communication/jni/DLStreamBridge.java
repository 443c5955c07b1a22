/*
 * Stand-in for the native media bridge (the device-level video, audio and input transport of the
 * stream), which is not rebuilt. It keeps the connection state and the settings it was started
 * with, drives the decoder and player through their lifecycle, reports the connection as up, and
 * keeps every input and audio packet it is given so code and tests can read them back.
 */
package com.lornelia.games.communication.jni;

import com.lornelia.games.communication.dlstream.StreamCallback;
import com.lornelia.games.communication.dlstream.audio.setup.AudioSetup;
import com.lornelia.games.communication.dlstream.video.setup.VideoSetup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DLStreamBridge {

    /** One audio packet as sendAudioPacket received it. */
    public static final class AudioPacket {
        public final int type;
        public final int audioSessionId;
        public final int flag;
        public final int sampleRate;
        public final byte[] data;

        AudioPacket(int type, int audioSessionId, int flag, int sampleRate, byte[] data) {
            this.type = type;
            this.audioSessionId = audioSessionId;
            this.flag = flag;
            this.sampleRate = sampleRate;
            this.data = data;
        }
    }

    private static AudioSetup audioSetup;
    private static VideoSetup videoSetup;
    private static StreamCallback callback;
    private static boolean started;
    private static String host;
    private static String sessionId;
    private static int fps;
    private static int width;
    private static int height;
    private static final List<byte[]> inputPackets = new ArrayList<>();
    private static final List<AudioPacket> audioPackets = new ArrayList<>();

    private DLStreamBridge() {
    }

    public static synchronized void setupBridge(AudioSetup audio, VideoSetup video, StreamCallback streamCallback) {
        audioSetup = audio;
        videoSetup = video;
        callback = streamCallback;
    }

    public static void startConnection(String serverHost, String serverSessionId, int frameRate,
                                       int videoWidth, int videoHeight, int serverControlPort,
                                       int packetSize, int streamingRemotely, int videoFormats,
                                       int audioConfiguration, boolean encrypted, int connectionFlags,
                                       int reserved1, int reserved2, int reserved3, int version) {
        StreamCallback listener;
        synchronized (DLStreamBridge.class) {
            host = serverHost;
            sessionId = serverSessionId;
            fps = frameRate;
            width = videoWidth;
            height = videoHeight;
            if (videoSetup != null) {
                videoSetup.setup(videoWidth, videoHeight, frameRate);
                videoSetup.start();
            }
            if (audioSetup != null) {
                audioSetup.start();
            }
            started = true;
            listener = callback;
        }
        if (listener != null) {
            listener.onConnected();
        }
    }

    public static synchronized void stopConnection() {
        if (!started) {
            return;
        }
        started = false;
        if (audioSetup != null) {
            audioSetup.stop();
        }
        if (videoSetup != null) {
            videoSetup.stop();
        }
    }

    public static synchronized void cleanupBridge() {
        if (audioSetup != null) {
            audioSetup.cleanup();
        }
        if (videoSetup != null) {
            videoSetup.cleanup();
        }
        audioSetup = null;
        videoSetup = null;
        callback = null;
    }

    /** Keeps the first length bytes of data; packets sent while stopped are dropped. */
    public static synchronized void sendInputPacket(byte[] data, int length) {
        if (started) {
            inputPackets.add(Arrays.copyOf(data, length));
        }
    }

    public static synchronized void sendAudioPacket(int type, int audioSessionId, int flag, int sampleRate,
                                                    int length, byte[] data) {
        if (started) {
            audioPackets.add(new AudioPacket(type, audioSessionId, flag, sampleRate, Arrays.copyOf(data, length)));
        }
    }

    /** No media flows through this stand-in, so no latency is measured. */
    public static int getAverageNetworkLatency() {
        return 0;
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    public static synchronized String getHost() {
        return host;
    }

    public static synchronized String getSessionId() {
        return sessionId;
    }

    public static synchronized int[] getVideoSettings() {
        return new int[]{width, height, fps};
    }

    /** The input packets received so far, oldest first, and forgets them. */
    public static synchronized List<byte[]> takeInputPackets() {
        List<byte[]> packets = new ArrayList<>(inputPackets);
        inputPackets.clear();
        return packets;
    }

    /** The audio packets received so far, oldest first, and forgets them. */
    public static synchronized List<AudioPacket> takeAudioPackets() {
        List<AudioPacket> packets = new ArrayList<>(audioPackets);
        audioPackets.clear();
        return packets;
    }
}
