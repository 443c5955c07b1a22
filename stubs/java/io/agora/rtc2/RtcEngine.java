/*
 * Stand-in for the Agora RTC SDK's RtcEngine (io.agora.rtc2); the served SDK loads Android-only
 * native code (README). It keeps the engine's channel state: join and leave, client role, local and
 * remote audio mutes, volume indication at the set interval, and audio mixing state. The engines of
 * the process share their channels: each member hears of the hosts (broadcasters) joining, leaving
 * and starting or stopping their video, and a remote user's video goes to the view that
 * setupRemoteVideo gave for them. It carries no audio or video: the volumes it reports are 0.
 * Callbacks run on the engine's own thread, as the SDK's do.
 */
package io.agora.rtc2;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import io.agora.rtc2.video.VideoCanvas;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RtcEngine {

    private static RtcEngine instance;
    /** The channels of the process's engines: channel name to its members. */
    private static final Map<String, Set<RtcEngine>> CHANNELS = new HashMap<>();

    private final CopyOnWriteArrayList<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService callbacks = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "rtc-engine-callbacks");
        thread.setDaemon(true);
        return thread;
    });
    private volatile String channel;
    private volatile int localUid;
    private long joinedAt;
    private String token;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private volatile int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private volatile boolean videoEnabled;
    private final Map<Integer, VideoCanvas> remoteVideo = new HashMap<>();
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private final Set<Integer> remoteAudioMuted = new HashSet<>();
    private int volumeInterval;
    private ScheduledFuture<?> volumeTask;
    private int mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;

    private RtcEngine(IRtcEngineEventHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    /**
     * The engine; one per process, as with the SDK.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        } else if (handler != null) {
            instance.addHandler(handler);
        }
        return instance;
    }

    /**
     * The engine of another device (the SDK makes one per process): the other side of a channel,
     * sharing this process's channels.
     */
    public static RtcEngine createOther(IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance.callbacks.shutdown();
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public boolean addHandler(IRtcEngineEventHandler handler) {
        return handlers.addIfAbsent(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    private interface Event {
        void send(IRtcEngineEventHandler handler);
    }

    private void post(final Event event) {
        if (callbacks.isShutdown()) {
            return;
        }
        callbacks.execute(() -> {
            for (IRtcEngineEventHandler handler : handlers) {
                event.send(handler);
            }
        });
    }

    public synchronized int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public synchronized int setClientRole(final int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        final int old = clientRole;
        clientRole = role;
        if (channel != null && old != role) {
            post(h -> h.onClientRoleChanged(old, role));
            hostChanged(role == Constants.CLIENT_ROLE_BROADCASTER, Constants.USER_OFFLINE_BECOME_AUDIENCE);
        }
        return 0;
    }

    public synchronized int getClientRole() {
        return clientRole;
    }

    /**
     * @param uid 0 lets the engine pick one, reported in onJoinChannelSuccess
     */
    public synchronized int joinChannel(String token, final String channelId, String optionalInfo, int uid) {
        if (channelId == null || channelId.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        this.token = token;
        channel = channelId;
        localUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = System.currentTimeMillis();
        final int joinedUid = localUid;
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTING, Constants.CONNECTION_CHANGED_JOIN_SUCCESS));
        post(h -> h.onJoinChannelSuccess(channelId, joinedUid, 0));
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS));
        synchronized (CHANNELS) {
            CHANNELS.computeIfAbsent(channelId, c -> new HashSet<>()).add(this);
        }
        for (RtcEngine other : others()) {
            final int host = other.localUid;
            if (other.clientRole == Constants.CLIENT_ROLE_BROADCASTER) {
                post(h -> h.onUserJoined(host, 0));
                if (other.videoEnabled) {
                    post(h -> h.onRemoteVideoStateChanged(host, Constants.REMOTE_VIDEO_STATE_STARTING, 0, 0));
                }
            }
        }
        hostChanged(clientRole == Constants.CLIENT_ROLE_BROADCASTER, 0);
        scheduleVolumeIndication();
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        if (clientRole == Constants.CLIENT_ROLE_BROADCASTER) {
            hostChanged(false, Constants.USER_OFFLINE_QUIT);
        }
        synchronized (CHANNELS) {
            CHANNELS.get(channel).remove(this);
        }
        channel = null;
        localUid = 0;
        remoteAudioMuted.clear();
        remoteVideo.clear();
        if (volumeTask != null) {
            volumeTask.cancel(false);
            volumeTask = null;
        }
        post(h -> h.onLeaveChannel(stats));
        post(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL));
        return 0;
    }

    /** The other members of this engine's channel. */
    private Set<RtcEngine> others() {
        synchronized (CHANNELS) {
            Set<RtcEngine> others = new HashSet<>(channel == null ? new HashSet<>() : CHANNELS.get(channel));
            others.remove(this);
            return others;
        }
    }

    /** Tells the others in the channel that this user became a host or left hosting (for reason), with their video. */
    private void hostChanged(boolean host, final int reason) {
        final int uid = localUid;
        for (RtcEngine other : others()) {
            if (host) {
                other.post(h -> h.onUserJoined(uid, 0));
            }
            if (videoEnabled) {
                other.post(h -> h.onRemoteVideoStateChanged(uid, host ? Constants.REMOTE_VIDEO_STATE_STARTING
                        : Constants.REMOTE_VIDEO_STATE_STOPPED, 0, 0));
            }
            if (!host) {
                other.post(h -> h.onUserOffline(uid, reason));
            }
        }
    }

    /** Tells the others in the channel that this host's video started or stopped. */
    private void videoChanged(boolean enabled) {
        if (videoEnabled == enabled) {
            return;
        }
        videoEnabled = enabled;
        final int uid = localUid;
        if (channel == null || clientRole != Constants.CLIENT_ROLE_BROADCASTER) {
            return;
        }
        for (RtcEngine other : others()) {
            other.post(h -> h.onRemoteVideoStateChanged(uid, enabled ? Constants.REMOTE_VIDEO_STATE_STARTING
                    : Constants.REMOTE_VIDEO_STATE_STOPPED, 0, 0));
        }
    }

    public synchronized String getChannel() {
        return channel;
    }

    public synchronized int renewToken(String token) {
        if (token == null || token.isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        this.token = token;
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public synchronized boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public synchronized int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            remoteAudioMuted.add(uid);
        } else {
            remoteAudioMuted.remove(uid);
        }
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    public synchronized boolean isRemoteAudioMuted(int uid) {
        return allRemoteAudioMuted || remoteAudioMuted.contains(uid);
    }

    /**
     * Reports the speakers' volumes every interval ms while in a channel; 0 or less turns it off.
     */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        scheduleVolumeIndication();
        return 0;
    }

    private void scheduleVolumeIndication() {
        if (volumeTask != null) {
            volumeTask.cancel(false);
            volumeTask = null;
        }
        if (channel == null || volumeInterval <= 0 || callbacks.isShutdown()) {
            return;
        }
        volumeTask = callbacks.scheduleAtFixedRate(() -> {
            final IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
            synchronized (RtcEngine.this) {
                if (channel == null) {
                    return;
                }
                // uid 0 is the local user; no audio is captured, so the volume is 0
                local.uid = 0;
            }
            IRtcEngineEventHandler.AudioVolumeInfo[] speakers = {local};
            for (IRtcEngineEventHandler handler : handlers) {
                handler.onAudioVolumeIndication(speakers, 0);
            }
        }, volumeInterval, volumeInterval, TimeUnit.MILLISECONDS);
    }

    public int enableAudio() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public synchronized int enableVideo() {
        videoChanged(true);
        return 0;
    }

    public synchronized int disableVideo() {
        videoChanged(false);
        return 0;
    }

    /** Whether this engine's video is on: a host in a channel publishes it. */
    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return canvas == null ? -Constants.ERR_INVALID_ARGUMENT : 0;
    }

    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        remoteVideo.put(canvas.uid, canvas);
        return 0;
    }

    /** The view the remote user's video is shown in, or null. */
    public synchronized View getRemoteVideoView(int uid) {
        VideoCanvas canvas = remoteVideo.get(uid);
        return canvas == null ? null : canvas.view;
    }

    /**
     * Audio mixing of a local file: the state changes are reported; nothing is heard.
     */
    public synchronized int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        final int state = filePath != null && new File(filePath).isFile()
                ? Constants.AUDIO_MIXING_STATE_PLAYING : Constants.AUDIO_MIXING_STATE_FAILED;
        mixingState = state;
        post(h -> h.onAudioMixingStateChanged(state, 0));
        return state == Constants.AUDIO_MIXING_STATE_PLAYING ? 0 : -Constants.ERR_INVALID_ARGUMENT;
    }

    public synchronized int pauseAudioMixing() {
        return mixingTo(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_STATE_PAUSED);
    }

    public synchronized int resumeAudioMixing() {
        return mixingTo(Constants.AUDIO_MIXING_STATE_PAUSED, Constants.AUDIO_MIXING_STATE_PLAYING);
    }

    public synchronized int stopAudioMixing() {
        if (mixingState == Constants.AUDIO_MIXING_STATE_PLAYING || mixingState == Constants.AUDIO_MIXING_STATE_PAUSED) {
            return mixingTo(mixingState, Constants.AUDIO_MIXING_STATE_STOPPED);
        }
        return 0;
    }

    private int mixingTo(int from, final int to) {
        if (mixingState != from) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        mixingState = to;
        post(h -> h.onAudioMixingStateChanged(to, 0));
        return 0;
    }
}
