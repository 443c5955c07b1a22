/*
 * Runs one cloud-streaming session on top of a WebRtcClient, which is created and started in the
 * constructor and reports back through the WebRtcCallback methods here. start decodes a server
 * session, records its fields in the reporter and monitor, and hands its SDP to the client; each
 * stats delivery then sends a heartbeat, notifies listeners and drives once-per-second frame-rate
 * checks. Heartbeats cache a reconnect token that isTokenValid accepts for 80 seconds. A reconnect
 * runs doReconnect, then client.reconnect, then onSetLocalDescriptionSuccess(true), then getToken
 * (an HTTP request retried with doubling delays), then innerStart with the new session. Most
 * listener notifications are posted to mHandler, and doStop tears the client down on the main
 * thread, with mConnected, mIsReConnecting, mToken and mDisconnection shared across these paths.
 */
package com.tencent.tcgsdk.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.google.gson.Gson;
import com.tencent.tcgsdk.ServerProvider;
import com.tencent.tcgsdk.TLog;
import com.tencent.tcgsdk.a.AckManager;
import com.tencent.tcgsdk.a.DataMessageHandler;
import com.tencent.tcgsdk.a.LogReporter;
import com.tencent.tcgsdk.a.PeerConnectionClient;
import com.tencent.tcgsdk.a.PlatformInfo;
import com.tencent.tcgsdk.a.StatsMonitor;
import com.tencent.tcgsdk.a.StreamDumper;
import com.tencent.tcgsdk.a.WebRtcCallback;
import com.tencent.tcgsdk.a.WebRtcClient;
import com.tencent.tcgsdk.a.WebRtcConfig;
import com.tencent.tcgsdk.api.datachannel.IDataListener;
import com.tencent.tcgsdk.api.datachannel.IStatusChangeListener;
import com.tencent.tcgsdk.bean.ConnectResp;
import com.tencent.tcgsdk.bean.ServerSession;
import com.tencent.tcgsdk.util.HttpRequest;
import com.tencent.tcgsdk.util.SdpUtil;
import com.tencent.tcgsdk.util.SystemUtil;
import com.tencent.tcgsdk.util.log.LogWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.twebrtc.DataChannel;
import org.twebrtc.SurfaceViewRenderer;
import org.twebrtc.s3;

public class TcgSdkImpl
        implements WebRtcCallback, ITcgSdkBase {

    /**
     * Prefix put on log lines that trace the launch, reconnect and stop steps, so they can be
     * filtered together.
     */
    public static final String LIFECYCLE = "[LaunchFlow]";
    private static final String TAG = "TcgSdkImpl";

    /**
     * Parsed as an integer by the static initializer below to set TLog's internal log level.
     */
    private static final String LOGPRTCL = "4";

    /**
     * how long a token in heartbeat data is available.
     */
    private static final int TOKEN_DURATION_MILLISECONDS = 80000;

    static {
        // Runs once at class load, so the internal level is in place before any instance writes a
        // log line.
        TLog.setInternalLogLevel(Integer.parseInt(LOGPRTCL));
    }

    /**
     * Seconds passed as the timeout of the asynchronous reconnect request in getToken.
     */
    private final int GET_RECONNECT_TOKEN_TIMEOUT_SECONDS = 5;
    /**
     * Keyed by the decimal port string, the same label used by connect, send and close; listen
     * writes it and notifyDataChannel reads it.
     */
    private final HashMap<String, IDataListener> mDataChannelListener;
    /**
     * When true, checkReconnect reconnects on its own after five consecutive once-per-second
     * checks that read a frame rate of zero.
     */
    private final boolean mAutoConnect;
    /**
     * Listener lists are plain ArrayLists; register methods skip duplicates and the notify methods
     * mostly iterate them inside runnables posted to mHandler.
     */
    protected final List<ITcgListener> mTcgListeners;
    private final List<IJitterListener> mJitterListeners;
    private final List<ILowFPSListener> mLowFPSListeners;
    private final List<IWanIpChangeListener> mWanIpChangeListeners;
    private final List<IResolutionChangeListener> mResolutionChangeListeners;
    private final List<IStatsListener> mStatsListeners;
    private final List<IReconnectListener> mReconnectListeners;
    protected final Context mContext;
    protected final Handler mHandler;
    protected final long mAckTimeoutMs = 5000;
    protected WebRtcClient mWebRtcClient;
    protected ServerSession mServerSession;
    protected StatsMonitor mMonitor = new StatsMonitor();
    /**
     * Gates ackSend2, kmSend, send and setVolume, all of which drop their work while it is false;
     * doReconnect and doStop set it to false.
     */
    protected boolean mConnected = false;
    /**
     * Once true, doStop returns at once, so repeated stops are no-ops.
     */
    protected boolean mStopped = false;
    /**
     * Set by start; first-frame, peer-ready, SDP and play-time costs are all measured from this
     * instant.
     */
    protected long mLaunchTime = 0;
    protected LogReporter mLogReporter;
    /**
     * for recording raw stream
     */
    private StreamDumper mStreamDumper;
    /**
     * Retry delay for getToken in milliseconds; -1 means no retry has been scheduled since the
     * last onCreateLocalSdpSuccess, so the next getTokenLater starts at 1000.
     */
    private long mGetTokenTryInterval = -1;
    /**
     * Number of data channels created locally by connect; connect refuses a new one once it
     * exceeds 2, and close lowers it without going below 0.
     */
    private int mConnectCounter = 0;
    private final SurfaceViewRenderer mSurfaceRenderer;
    /**
     * Time of the last once-per-second frame-rate check; 0 means no check has run yet, so the
     * first stats delivery checks at once.
     */
    private long mLastCheckPoint = 0;
    /**
     * Consecutive checks whose frame rate was above zero but below mLowFpsThreshold.
     */
    private int mLowFpsCount;
    /**
     * True from doReconnect until the local description step reports back, so a second reconnect
     * request is refused while one is running.
     */
    private boolean mIsReConnecting = false;
    private int mLowFpsThreshold = 25;// low fps if fps < 25
    private int mLowFpsCountThreshold = 5;// low fps if persist 5 seconds
    /**
     * Counts consecutive checks with a frame rate of exactly zero; checkReconnect acts when it
     * reaches 5.
     */
    private int mLowFps4Reconnect = 0;// reconnect by server idle
    /**
     * Key-value store behind setObj and getObj; doStop empties it.
     */
    private HashMap<String, Object> mCache = new HashMap<>();
    /**
     * Value passed to reconnect listeners; raised in notifyReconnecting and reset to 0 by
     * onPeerConnected and doStop.
     */
    private int mReconnectCounter;
    /**
     * 游戏是否被暂停
     */
    private boolean mGamePaused = false;
    /**
     * Last volume handed to the client, clamped to 0..10 by setVolume.
     */
    private float mAudioVolume = 1;
    /**
     * Automatic reconnect attempts made by onDisconnection since the peer was last ready; it
     * allows three before reporting failure, and onPeerReady resets it.
     */
    private int mReconnectByDisconnection = 0;
    /**
     * Why the session is ending; UNKNOWN means no deliberate stop, which is the only case
     * onDisconnection reconnects for, and toStatStopReason turns it into the reported stop code.
     */
    private Disconnection mDisconnection = Disconnection.UNKNOWN;
    /**
     * token for reconnection
     */
    private Pair<String, Long> mToken;

    /**
     * RTT, Round Trip Time
     */
    private long mHbDelay;
    /**
     * Set through setDataChannelHandler; the on*Message callbacks call it directly, so it must be
     * set before the client delivers channel messages.
     */
    private DataMessageHandler mDataHandler;

    /**
     * Builds every listener list, the log reporter and the monitor's device fields, then creates
     * and starts the WebRtcClient, so the client exists before start is called.
     */
    public TcgSdkImpl(
            Context context,
            SurfaceViewRenderer remoteSurfaceRenderer,
            WebRtcConfig config,
            long appId,
            boolean autoConnect,
            int lowFpsThreshold,
            int lowFpsCountThreshold,
            LogLevel level) {
        mDataChannelListener = new HashMap<>();
        mTcgListeners = new ArrayList<>();
        mJitterListeners = new ArrayList<>();
        mLowFPSListeners = new ArrayList<>();
        mWanIpChangeListeners = new ArrayList<>();
        mResolutionChangeListeners = new ArrayList<>();
        mStatsListeners = new ArrayList<>();
        mReconnectListeners = new ArrayList<>();
        mStreamDumper = new StreamDumper(context);
        mLogReporter = new LogReporter();
        mLogReporter.deviceId = SystemUtil.getDeviceId(context);
        // The reporter is registered here but enabled only in parseServerSession, which also sends
        // the logs it buffered in pendingLogs.
        TLog.setReporter(mLogReporter);

        mContext = context;
        mSurfaceRenderer = remoteSurfaceRenderer;
        mAutoConnect = autoConnect;
        mLowFpsThreshold = lowFpsThreshold;
        mLowFpsCountThreshold = lowFpsCountThreshold;
        // A Handler created with no Looper argument binds to the calling thread's Looper, so the
        // constructor must run on a Looper thread, and every posted notification runs on that
        // thread.
        mHandler = new Handler();

        TLog.i(TAG, String.format("init version %s(%s)", "1.1.6.214", "20210316_2029"));

        TLog.setExternalLogLevel(level);
        TLog.setUploadLogger(LogWriter.getInstance());
        // The log writer runs from here until doStop stops it.
        LogWriter.getInstance().start(mContext);

        mMonitor.put("app_id", appId);
        mMonitor.put("version", "1.1.6.214");
        mMonitor.put("platform", PlatformInfo.platform);
        mMonitor.put("build_time", "20210316_2029");
        mMonitor.put("pkg_name", mContext.getApplicationContext().getApplicationInfo().packageName);
        mMonitor.put("device_id", SystemUtil.getDeviceId(mContext));
        mMonitor.putValue("client_cpu",
                SystemUtil.getSysProperty("ro.board.platform", Build.BOARD));
        mMonitor.putNumber("client_cpu_core", SystemUtil.getCpuCores());
        mMonitor.putValue("brand", Build.BRAND);
        mMonitor.putNumber("memory", SystemUtil.getTotalMemoryInGb(mContext));
        mMonitor.putValue("model", Build.MODEL);
        mMonitor.putNumber("timestamp", System.currentTimeMillis());
        mMonitor.flush();
        // The dump path must be written into the config before createWebRtcClient, because the
        // client is built from this config.
        if (StreamDumper.isEnabled()) {
            config.dumpPath = mStreamDumper.path;
        }
        createWebRtcClient(config);
    }

    /**
     * A null or empty token is ignored, so the previous token and its timestamp stay in use; the
     * timestamp is the local receipt time that isTokenValid measures against.
     */
    private void cacheToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            mToken = new Pair<>(token, System.currentTimeMillis());
        } else {
            TLog.d(TAG, "heart beat token is empty.");
        }
    }

    /**
     * Runs the zero-fps and low-fps checks at most once per second, whatever the stats rate; while
     * the game is paused nothing is checked or counted. The fps argument is only logged, because
     * both checks read the client's current perf stats.
     */
    private void checkLowFps(long fps) {
        if (mGamePaused) {
            return;
        }

        // With stats arriving every 500 ms at 0, 500, 1000 and 1500 ms, checks run at 0 and 1000
        // ms, because 500 ms since the last check is under the 1000 ms gap.
        if (mLastCheckPoint == 0 || (System.currentTimeMillis() - mLastCheckPoint) >= 1000) {
            mLastCheckPoint = System.currentTimeMillis();
            checkReconnect();
            checkNotifyLowFps();
            if (fps == 0) {
                TLog.w(TAG, "fps is zero!!");
            }
        }
    }

    /**
     * Counts consecutive checks with 0 < fps < threshold; zero is left to checkReconnect. With a
     * threshold of 25 and a count threshold of 5, six checks at 20 fps return on counts 1 to 5,
     * and the sixth (count 6) notifies and resets.
     */
    private void checkNotifyLowFps() {
        long fps = mWebRtcClient.perfStats().value.fps;
        if (fps > 0 && fps < mLowFpsThreshold) {
            mLowFpsCount++;
            if (mLowFpsCount <= mLowFpsCountThreshold) {
                return;
            } else {
                TLog.i(TAG, "low framerate in " + mLowFpsCount + " seconds.");
                notifyLowFps();
            }
        }
        // Reached after a notification and whenever the frame rate is zero or at or above the
        // threshold, so the count only grows over an unbroken run of low readings.
        mLowFpsCount = 0;// reset counter
    }

    /**
     * Five consecutive checks reading zero fps trigger a reconnect when mAutoConnect is set; the
     * counter resets either way, so the next attempt needs another five zero readings.
     */
    private void checkReconnect() {
        if (mWebRtcClient.perfStats().value.fps == 0) {
            mLowFps4Reconnect++;
            if (mLowFps4Reconnect >= 5) {
                TLog.i(TAG, "frameRate is zero in " + mLowFps4Reconnect + " seconds.");
                if (mAutoConnect) {
                    TLog.i(TAG, "auto reconnect");
                    // Tags the reconnect cause for the monitor: 2 here for zero frame rate, 1 in
                    // onDisconnection and 0 in the manual reconnect.
                    mMonitor.putValue("reconnection", 2L);
                    doReconnect();
                }
                mLowFps4Reconnect = 0;
            }
            return;
        }
        mLowFps4Reconnect = 0;
    }

    /**
     * The listener is attached before start so callbacks the client raises while starting reach
     * this object.
     */
    private void createWebRtcClient(WebRtcConfig config) {
        mWebRtcClient = new WebRtcClient(config, mContext, mSurfaceRenderer);
        mWebRtcClient.setListener(this);
        mWebRtcClient.start();
    }

    /**
     * reconnect is valid if and only if we can create a
     * local desc successfully.
     */
    private void doReconnect() {
        if (!isTokenValid()) {
            TLog.w(TAG, LIFECYCLE + "token is outdated.");
            return;
        }

        if (mIsReConnecting) {
            TLog.e(TAG, LIFECYCLE + "Already reconnecting!!");
            return;
        }

        TLog.i(TAG, LIFECYCLE + "reconnect Peer.");
        mIsReConnecting = true;
        notifyReconnecting();
        // Cleared before the client reconnects so acks, key or mouse events, data sends and volume
        // changes are dropped until the link is back.
        mConnected = false;
        mWebRtcClient.reconnect();
    }

    private void doStart(String description) {
        mWebRtcClient.startSession(description);
    }

    /**
     * Calls made on any thread other than the main Looper's are re-posted through mHandler and
     * return at once; the rest of the teardown runs on the posting thread.
     */
    private void doStop() {
        //force run on main thread
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            mHandler.post(this::doStop);
            return;
        }

        if (mStopped) {
            TLog.i(TAG, LIFECYCLE + "TcgSdk is stopped.");
            return;
        }

        long cost = System.currentTimeMillis() - mLaunchTime;
        TLog.i(TAG, LIFECYCLE + "stop TcgSdk, played:" + cost + "ms");

        // The listener is detached before stop so callbacks raised during the client's shutdown no
        // longer reach this object.
        WebRtcClient client = mWebRtcClient;
        if (null != client) {
            client.setListener(null);
            client.stop();
            mWebRtcClient = null;
            LogWriter.getInstance().stop();
            // Reports the play time since start and the stop code taken from mDisconnection, so
            // callers set mDisconnection before calling doStop.
            mMonitor.gameStopInfo(cost, toStatStopReason());
        }
        //reset
        mStopped = true;
        mConnected = false;
        mCache.clear();
        mAudioVolume = 0;
        mReconnectCounter = 0;
        mLogReporter.enabled = false;
    }

    /**
     * Removes every "undefined(" and every "')" from the response and returns the remainder; a
     * response without "undefined(" yields "". For example "undefined(abc')" becomes "abc".
     */
    private String getSererSession(String response) {
        String sessionBase64 = "";
        if (!TextUtils.isEmpty(response) && response.contains("undefined(")) {
            response = response.replace("undefined(", "");
            response = response.replace("')", "");
            sessionBase64 = response;
        } else {
            TLog.d(TAG, "Server session format is invalid!!");
            return "";
        }

        if (TextUtils.isEmpty(sessionBase64)) {
            return "";
        }
        return sessionBase64;
    }

    /**
     * Precondition: the client exists and the token is under 80 seconds old, otherwise failure
     * 10005 is reported. The URL carries the server IP and user ID from the current session, the
     * cached token and a fresh local description from getClientSession, and is fetched with a
     * 5-second timeout.
     */
    private void getToken() {
        if (null == mWebRtcClient || !isTokenValid()) {
            notifyConnectionFailure(10005, "本地token超时");
            TLog.e(TAG, "Create local SDP success, but token is outdated.");
            return;
        }

        String url = ServerProvider.get().reconnectUrl(
                mServerSession.serverIp,
                mToken.first, getClientSession(), mServerSession.userID);

        HttpRequest.AsyncJsonGet(GET_RECONNECT_TOKEN_TIMEOUT_SECONDS, url, null,
                new HttpRequest.IStringObserver() {
                    @Override
                    public void onError(int code) {
                        // Retries only while the token is still within its 80-second window, so
                        // the doubling backoff ends once the token expires and failure 10006 is
                        // reported.
                        if (isTokenValid()) {
                            TLog.d(TAG, "get session error:" + code + " token is valid, try again in　" + mGetTokenTryInterval * 2 + "ms .");
                            getTokenLater();
                        } else {
                            TLog.d(TAG, "get session error:" + code + " token is invalid, tell client.");
                            notifyConnectionFailure(10006, "token失效(error)");
                        }
                    }

                    @Override
                    public void onResult(String result) {
                        TLog.d(TAG, "Got Remote SDP for reconnection:" + result);
                        String serverSession = getSererSession(result);
                        // Here the code only logs and returns; no listener callback is raised.
                        if (TextUtils.isEmpty(serverSession)) {
                            TLog.w(TAG, "Server session is empty, reconnection failure.");
                            return;
                        }
                        // innerStart, and the client calls it leads to, run on the handler thread
                        // instead of the HTTP callback's thread.
                        mHandler.post(() -> {
                            TLog.i(TAG, LIFECYCLE + "Init for reconnection.");
                            // The response is Base64-decoded once here; innerStart decodes once
                            // more only if Gson cannot parse the result.
                            innerStart(new String(Base64.decode(serverSession.getBytes(), Base64.DEFAULT)));
                        });
                    }

                    @Override
                    public void onTimeout() {
                        if (isTokenValid()) {
                            TLog.d(TAG, "get session timeout, token is valid, " + mGetTokenTryInterval * 2 + "ms try again.");
                            getTokenLater();
                        } else {
                            TLog.d(TAG, "get session timeout, token is invalid.");
                            notifyConnectionFailure(10007, "token失效(timeout)");
                        }
                    }
                });
    }

    /**
     * Delays run 1000, 2000, 4000 ms and so on; for example three failed requests in a row are
     * retried after 1 s, then 2 s, then 4 s.
     */
    private void getTokenLater() {
        mGetTokenTryInterval = mGetTokenTryInterval == -1 ? 1000 : 2 * mGetTokenTryInterval;
        mHandler.postDelayed(() -> {
            TcgSdkImpl.this.getToken();
        }, mGetTokenTryInterval);
    }

    /**
     * Accepts either plain JSON or Base64-wrapped JSON: a direct Gson parse is tried first, and if
     * it throws, the input is decoded with NO_WRAP and parsed again. parseServerSession runs only
     * when both code fields are zero; otherwise onInitFailure is called directly on this thread.
     */
    private void innerStart(String base64Session) {
        TLog.i(TAG, LIFECYCLE + "start session");
        TLog.d(TAG, "answer->" + base64Session);
        ServerSession serverSession;
        try {
            serverSession = new Gson().fromJson(base64Session, ServerSession.class);
        } catch (Exception e) { // maybe not encoded by client.
            TLog.d(TAG, "Client not decoded, we do it");
            String decodeSession = new String(Base64.decode(base64Session.getBytes(), Base64.NO_WRAP));
            serverSession = new Gson().fromJson(decodeSession, ServerSession.class);
        }

        if (serverSession.code == 0 && serverSession.codeOnlyForReconnection == 0) {
            parseServerSession(serverSession);
        } else {
            TLog.i(TAG, LIFECYCLE + "Init failure code:" + serverSession.code + " codeOnlyForReconnection:" + serverSession.codeOnlyForReconnection + " " + serverSession.message);
            notifyInitFailure(serverSession.code);
        }
    }

    /**
     * SdpSemantics 是用于存储和管理对端连接所需的所有状态和对象,我们的 多媒体通道 分为 PlanB和UnifiedPlan 。
     * unified plan 以更加符合规范的方式进行了扩展，将 Media description (m-lines) 与 RtpTransceiver 相关联。
     * 其中 m-lines 表示要交换的媒体类型，还可以包括关于主机地址和端口的信息，以及媒体的编码和参数。
     * Plan B 是在非标准场景中为了与传统视频会议进行互操作而创建的，在 Plan B 中，单个 m-lines 可以包含多个媒体流。
     * 为了将 Plan B 增加到 WebRTC 1.0 规范中，需要兼容两边端上使用
     */
    private boolean isPlanB(String desc) {
        // Returns true when "mid:video", "mid:audio" or "mid:data" appears anywhere in the SDP; a
        // description whose mid values are none of these returns false.
        return desc.contains("mid:video") || desc.contains("mid:audio") || desc.contains("mid:data");
    }

    /**
     * False when no token has been cached. A token cached at time t is valid up to t + 79999 ms
     * and invalid from t + 80000 ms.
     */
    private boolean isTokenValid() {
        return mToken != null && (System.currentTimeMillis() - mToken.second) < TOKEN_DURATION_MILLISECONDS;
    }

    /**
     * Posted to mHandler and skipped entirely when no TCG listener is registered at call time.
     */
    private void notifyConnectionFailure(int code, String message) {
        if (!mTcgListeners.isEmpty()) {
            mHandler.post(() -> {
                for (ITcgListener listener : mTcgListeners) {
                    listener.onConnectionFailure(code, message);
                }
            });
        }
    }

    /**
     * Only labels that were passed to listen are delivered; the listener runs later on the handler
     * thread with the same buffer.
     */
    private void notifyDataChannel(String label, DataChannel.a_2 dataBuffer) {
        try {
            if (mDataChannelListener.containsKey(label)) {
                mHandler.post(() -> mDataChannelListener.get(label).onMessage(dataBuffer));
            }
        } catch (NumberFormatException e) {
            TLog.e(TAG, "Parse label:" + label + " failed:" + e.getMessage());
        }
    }

    /**
     * Called on the current thread rather than posted, and tolerates a null listener.
     */
    private void notifyDataChannelStatusChanged(IStatusChangeListener listener, String message) {
        if (listener != null) {
            listener.onFailed(message);
        }
    }

    private void notifyDisconnection() {
        notifyConnectionFailure(10002, "节点连接异常");
    }

    /**
     * Unlike most notifications here, it runs synchronously on the calling thread.
     */
    private void notifyInitFailure(int code) {
        if (!mTcgListeners.isEmpty()) {
            for (ITcgListener listener : mTcgListeners) {
                listener.onInitFailure(code);
            }
        }
    }

    /**
     * The value passed on is the heartbeat timestamp argument from onHeartbeat.
     */
    private void notifyJitterListeners(long jitter) {
        if (!mJitterListeners.isEmpty()) {
            mHandler.post(() -> {
                for (IJitterListener listener : mJitterListeners) {
                    listener.onJitter(jitter);
                }
            });
        }
    }

    /**
     * The emptiness check runs inside the posted runnable, so it sees the listener list as it is
     * when the runnable runs.
     */
    private void notifyLowFps() {
        mHandler.post(() -> {
            if (!mLowFPSListeners.isEmpty()) {
                for (ILowFPSListener listener : mLowFPSListeners) {
                    listener.onLowFps();
                }
            }
        });
    }

    /**
     * Listeners receive mReconnectCounter after increment; with one listener, three reconnects
     * without a peer connection in between report 1, 2 and 3.
     */
    private void notifyReconnecting() {
        if (!mReconnectListeners.isEmpty()) {
            mHandler.post(() -> {
                for (IReconnectListener listener : mReconnectListeners) {
                    listener.onReconnecting(++mReconnectCounter);
                }
            });
        }
    }

    /**
     * Reads region and server IP from mServerSession when the runnable runs, so parseServerSession
     * must have stored a session first.
     */
    private void notifyStatsListener(PerfValue perf) {
        if (!mStatsListeners.isEmpty()) {
            mHandler.post(() -> {
                for (IStatsListener listener : mStatsListeners) {
                    listener.onStats(perf, "1.1.6.214", mServerSession.region, mServerSession.serverIp);
                }
            });
        }
    }

    private void onCreateLocalSdpFailure() {
        TLog.i(TAG, LIFECYCLE + "Set local sdp failure, try again.");
        mIsReConnecting = false;
        doReconnect();
    }

    /**
     * Resets the backoff to -1 so the first retry of this round waits 1000 ms, then requests a
     * token for the new local description.
     */
    private void onCreateLocalSdpSuccess() {
        mIsReConnecting = false;
        mGetTokenTryInterval = -1;
        getToken();
    }

    /**
     * Builds the heartbeat payload; fps and the packet counters are sent as strings and rtt is the
     * last heartbeat value. The bit rate is divided by 1000, then 1024 twice: 2,097,152,000 gives
     * "2.0". A JSON error is logged and the partly filled object is still returned.
     */
    private JSONObject toHeartbeatData(PerfValue value) {
        JSONObject object = new JSONObject();
        try {
            object.put("fps", "" + value.fps);
            object.put("delay", value.googCurrentDelayMs);
            //Round Trip Time
            object.put("rtt", mHbDelay);
            object.put("cpu", value.cpu);
            object.put("load_cost_time", value.loadCostTime);
            object.put("bit_rate", String.valueOf((((double) value.bitrate) / 1000) / 1024 / 1024));
            //掉包
            object.put("packet_lost", "" + value.packetsLost);
            //丢包重传
            object.put("nack", "" + value.nackCount);
            //收包
            object.put("packet_received", "" + value.packetsRecved);
            object.put("gpu", value.gpu);
            object.put("input_delay", value.ackCost);
        } catch (Exception e) {
            TLog.e(TAG, e.getMessage());
        }
        return object;
    }

    /**
     * Maps the stop cause to the reported code: stop game 0, duplicate connect 1, server 2, SDK
     * stop 3, timeout 4, and 9 for UNKNOWN.
     */
    private long toStatStopReason() {
        long reason = 9L;
        switch (mDisconnection) {
            case BY_STOP_SDK:
                reason = 3L;
                break;
            case TIMEOUT:
                reason = 4L;
                break;
            case BY_DUP_CONNECT:
                reason = 1L;
                break;
            case BY_STOP_GAME:
                reason = 0L;
                break;
            case BY_SERVER:
                reason = 2L;
                break;
            default:
                break;
        }
        return reason;
    }

    /**
     * Wraps ackSend2, turning an ack response into onSuccess and an ack timeout into onTimeout,
     * both posted to mHandler.
     */
    protected void ackSend(final String msg, String data, ITcgSdk.IRTCResult callback) {
        ackSend2(msg, data, new AckManager.AckCallback() {
            @Override
            public void onResponse(String message, String data) {
                TLog.i(TAG, msg + " is ok.");
                notifyCbSuccess(callback);
            }

            @Override
            public void onTimeout() {
                TLog.i(TAG, msg + " is timeout.");
                notifyCbTimeout(callback);
            }
        });
    }

    /**
     * When not connected, the message is dropped after logging and the callback is never invoked.
     */
    protected void ackSend2(final String msg, String data, final AckManager.AckCallback callback) {
        if (!mConnected) {
            TLog.e(TAG, "Peer is not connected yet!!! data:" + data);
            return;
        }

        TLog.i(TAG, "ack:" + msg);
        mWebRtcClient.sendAck(data, callback);
    }

    /**
     * The counter is lowered before the client closes the channel and whatever the result, but
     * never below 0.
     */
    @Override
    public boolean close(int port) {
        mConnectCounter = Math.max(mConnectCounter - 1, 0);
        return mWebRtcClient.closeDataChannel(String.valueOf(port));
    }

    /**
     * The channel label is the decimal port, matching send and listen. Counts 0, 1 and 2 allow a
     * new channel, so at most three exist. A local channel is created first, then the remote side
     * is asked through an ack to forward UDP to the port.
     */
    @Override
    public void connect(final int port, final IStatusChangeListener callback) {
        String label = String.valueOf(port);
        TLog.i(TAG, LIFECYCLE + "connect port:" + port);

        if (mConnectCounter > 2) {
            notifyDataChannelStatusChanged(callback, "Max DataChannel count is limited to 3, now is " + mConnectCounter);
            return;
        }

        //create new data channel
        boolean status = mWebRtcClient
                .createDataChannel(label, new PeerConnectionClient.StatusObserver() {
                    @Override
                    public void onStatus(DataChannel.d_2 status) {
                        // Only the CLOSED state reaches the caller, as onFailed.
                        if (status == DataChannel.d_2.CLOSED) {
                            notifyDataChannelStatusChanged(callback, "DataChannel is closed.");
                        }

                    }
                });

        if (!status) {
            TLog.i(TAG, "create DataChannel failed " + port + " " + label);
            notifyDataChannelStatusChanged(callback, "create DataChannel failed.");
            return;
        }

        // Counts the local channel once it exists, whatever the remote reply later says.
        mConnectCounter++;
        //send create data channel cmd
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "udp_trans");
            payload.put("dest_port", port);
            payload.put("label", label);

            ackSend2("create data channel", payload.toString(), new AckManager.AckCallback() {
                @Override
                public void onResponse(String message, String data) {
                    // The ack reply is parsed as ConnectResp; code 0 means the remote side
                    // accepted the channel.
                    ConnectResp resp = new Gson().fromJson(message, ConnectResp.class);

                    TLog.i(TAG, "connect resp:" + resp);

                    if (null != callback) {
                        if (resp.code == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed("create data channel failed:" + resp.code);
                        }
                    }
                }

                @Override
                public void onTimeout() {
                    if (null != callback) {
                        callback.onTimeout();
                    }
                }
            });
        } catch (Exception e) {
            TLog.e(TAG, "gameRestart->" + e.getMessage());
        }

    }

    /**
     * Returns "" while the client has no local description. Otherwise it returns Base64 of JSON
     * holding the SDP type and text, the Plan B flag and the H264 payload type and profile; flag 0
     * is Base64.DEFAULT, which breaks lines in the output.
     */
    protected String getClientSession() {
        PeerConnectionClient client = mWebRtcClient.peerConnectionClient();
        s3 desc = client.localSdpHolder().localDescription();
        if (desc == null) {
            return "";
        }

        String origin = desc.b;
        JSONObject h264Info = SdpUtil.getH264Info(origin);

        JSONObject json = new JSONObject();
        try {
            json.put("sdkType", "Android");
            json.put("type", desc.a);
            json.put("sdp", origin);
            json.put("isPlanB", isPlanB(origin));
            json.put("payloadType", h264Info.getInt("payloadType"));
            json.put("profile", h264Info.getString("profile"));
        } catch (Exception e) {
            TLog.e(TAG, "create description failed " + e.getMessage());
        }

        String jsonStr = json.toString();
        TLog.d(TAG, LIFECYCLE + "h264 info:" + h264Info.toString());
        TLog.d(TAG, LIFECYCLE + "origin sdp:" + jsonStr);
        return Base64.encodeToString(jsonStr.getBytes(), 0);
    }

    @Override
    public Object getObj(String key) {
        // Returns null for a key never stored or cleared by doStop.
        return mCache.get(key);
    }

    @Override
    public float getVolume() {
        return mAudioVolume;
    }

    /**
     * Events are dropped with a log while not connected.
     */
    protected void kmSend(final String event) {
        if (!mConnected) {
            TLog.e(TAG, "Peer is not connected yet!!! event:" + event);
            return;
        }

        mWebRtcClient.kmSend(event);
    }

    @Override
    public void listen(int port, IDataListener listener) {
        // Replaces any listener already set for the port and may be called before connect.
        mDataChannelListener.put(String.valueOf(port), listener);
    }

    /**
     * Posted to mHandler; a null callback is tolerated and simply skipped.
     */
    protected void notifyCbFailure(ITcgSdk.IRTCResult callback, String msg) {
        mHandler.post(() -> {
            if (null != callback) {
                callback.onFailed(msg);
            }
        });
    }

    protected void notifyCbSuccess(ITcgSdk.IRTCResult callback) {
        mHandler.post(() -> {
            if (null != callback) {
                callback.onSuccess();
            }
        });
    }

    protected void notifyCbTimeout(ITcgSdk.IRTCResult callback) {
        mHandler.post(() -> {
            if (null != callback) {
                callback.onTimeout();
            }
        });
    }

    @Override
    public boolean onAckMessage(String message) {
        // This and the other on*Message methods return whatever the data handler returns, telling
        // the client whether the message was handled.
        return mDataHandler.onAckMessage(message);
    }

    @Override
    public boolean onCdMessage(String message) {
        return mDataHandler.onCdMessage(message);
    }

    /**
     * Listeners get onConnectionTimeout and then failure 10009, both posted; TIMEOUT is set before
     * doStop so the reported stop code is 4.
     */
    @Override
    public void onConnectionTimeout() {
        TLog.i(TAG, LIFECYCLE + "Connection timeout.");
        if (!mTcgListeners.isEmpty()) {
            mHandler.post(() -> {
                for (ITcgListener listener : mTcgListeners) {
                    listener.onConnectionTimeout();
                }
            });
        }
        notifyConnectionFailure(10009, "Connection timeout.");
        mDisconnection = Disconnection.TIMEOUT;
        doStop();
    }

    @Override
    public void onDisconnectedByServer() {
        mDisconnection = Disconnection.BY_SERVER;
        TLog.i(TAG, LIFECYCLE + "disconnect by remote peer.");
        notifyConnectionFailure(10008, "服务端强制关闭");
        mMonitor.reportError(10008);
        doStop();
    }

    @Override
    public void onDisconnectedByStopGame() {
        // The cause is set before doStop so the reported stop code is 0.
        mDisconnection = Disconnection.BY_STOP_GAME;
        TLog.i(TAG, LIFECYCLE + "disconnect by user.");
        notifyConnectionFailure(10003, "云API stopGame");
        mMonitor.reportError(10003);
        doStop();
    }

    /**
     * Reconnects only when no deliberate stop cause is set and fewer than three attempts have been
     * made since the peer was last ready; the counter increments only when the first condition
     * holds. With counts 0, 1 and 2 it reconnects, and on the fourth disconnection it reports
     * failure 10002.
     */
    @Override
    public void onDisconnection() {
        TLog.i(TAG, LIFECYCLE + "Disconnection");
        mMonitor.reportError(10002);
        //判断是否手动断开，如果用户手动断开，则不要重连。
        if (mDisconnection == Disconnection.UNKNOWN && mReconnectByDisconnection++ < 3) {
            doReconnect();
            // Recorded even when doReconnect returned early, for example because the token had
            // expired.
            mMonitor.putValue("reconnection", 1L);
        } else {
            notifyDisconnection();
        }
    }

    @Override
    public void onDupConnect() {
        // The cause is set before doStop so the reported stop code is 1.
        mDisconnection = Disconnection.BY_DUP_CONNECT;
        TLog.i(TAG, LIFECYCLE + "disconnect by duplicate connect.");
        notifyConnectionFailure(10004, "用户已在远端登录");
        mMonitor.reportError(10004);
        doStop();
    }

    @Override
    public void onFirstFrameDraw() {
        // The first-frame cost is stored in the perf stats immediately and in the monitor when the
        // posted runnable runs.
        long firstFrameCost = (System.currentTimeMillis() - mLaunchTime);
        TLog.i(TAG, LIFECYCLE + "First frame cost: " + firstFrameCost);
        mWebRtcClient.perfStats().value.firstFrameRenderDelay = firstFrameCost;
        mHandler.post(() -> {
                    if (!mTcgListeners.isEmpty()) {
                        for (ITcgListener listener : mTcgListeners) {
                            listener.onDrawFirstFrame();
                        }
                    }
                    mMonitor.put("first_frame", firstFrameCost);
                }
        );
    }

    @Override
    public boolean onHbMessage(String message) {
        return mDataHandler.onHbMessage(message);
    }

    @Override
    public void onHeartbeat(long ts, String token) {
        // The heartbeat timestamp serves as jitter for listeners, as rtt in later heartbeat
        // payloads and as the monitor's heartbeat value; the token is kept for reconnection.
        notifyJitterListeners(ts);
        cacheToken(token);
        mMonitor.reportHeartbeat(ts);

        mHbDelay = ts;
    }

    public void onHeartbeatBroadcast(String region, String requestId, int topWaitUsers, String freeDuration, int totalDuration, String instanceType, String alreadyUseDuration, String bitRate, String gameName, String serverIp, int cpsNum, long currentTime, String cvmState) {

    }

    @Override
    public boolean onKmMessage(String message) {
        return mDataHandler.onKmMessage(message);
    }

    @Override
    public void onPeerConnected() {
        // Resets the reconnect count so the next reconnect reports 1 to listeners.
        mReconnectCounter = 0;
        TLog.i(TAG, "[LaunchFlow]Peer Connected cost: " + (System.currentTimeMillis() - mLaunchTime));
    }

    @Override
    public void onPeerReady() {
        // The cost is stored as loadCostTime, which heartbeats send as load_cost_time, and the
        // automatic-reconnect budget is restored to three.
        long peerReadyCost = (System.currentTimeMillis() - mLaunchTime);
        TLog.i(TAG, "[LaunchFlow]Peer ready cost: " + peerReadyCost);
        mWebRtcClient.perfStats().value.loadCostTime = peerReadyCost;
        mReconnectByDisconnection = 0;
    }

    @Override
    public void onRectChange(int l, int t, int r, int b) {
        if (!mResolutionChangeListeners.isEmpty()) {
            mHandler.post(() -> {
                for (IResolutionChangeListener listener : mResolutionChangeListeners) {
                    listener.onResolutionChange(l, t, r, b);
                }
            });
        }
    }

    @Override
    public void onSetLocalDescriptionFailure(boolean isConnectionExist) {
        TLog.i(TAG, LIFECYCLE + "Set Local SDP failure, reconnect:" + isConnectionExist);
        if (isConnectionExist) {
            mIsReConnecting = false;
        }
        mHandler.post(() -> {
            notifyConnectionFailure(10001, "SDP设置异常");
            mMonitor.reportError(10001);
        });
    }

    @Override
    public void onSetLocalDescriptionSuccess(boolean isConnectionExist) {
        if (isConnectionExist) {//reconnection, call api to renew token.
            TLog.i(TAG, LIFECYCLE + "Got Local SDP for reconnection.");
            onCreateLocalSdpSuccess();
        } else {
            TLog.i(TAG, "Set SDP cost:" + (System.currentTimeMillis() - mLaunchTime));
            if (!mTcgListeners.isEmpty()) {
                mHandler.post(
                        () -> {
                            for (ITcgListener listener : mTcgListeners) {
                                listener.onInitSuccess(getClientSession());
                            }
                        }
                );
            }
        }
    }

    @Override
    public void onSetRemoteDescriptionFailed(String reason) {
        TLog.i(TAG, LIFECYCLE + "set remote desc failed:" + reason);
        if (!mTcgListeners.isEmpty()) {
            mHandler.post(() -> {
                for (ITcgListener listener : mTcgListeners) {
                    listener.onConnectionFailure(10000, "SDP设置异常");
                }
                mIsReConnecting = false;
            });
        }
        mMonitor.reportError(10000);
    }

    @Override
    public void onStatsDelivered(PerfValue perfValue) {
        checkLowFps(perfValue.fps);
        mWebRtcClient.heartbeatSend(toHeartbeatData(perfValue));
        notifyStatsListener(perfValue);
        mMonitor.reportStats(perfValue);
    }

    @Override
    public boolean onSvMessage(String message) {
        return mDataHandler.onSvMessage(message);
    }

    @Override
    public void onUpdateAckCost(long ackCost) {
        // Stored in the perf stats so later heartbeats carry it as input_delay.
        mWebRtcClient.perfStats().value.ackCost = ackCost;
    }

    @Override
    public boolean onUserDefineMessage(String label, DataChannel.a_2 dataBuffer) {
        notifyDataChannel(label, dataBuffer);
        return true;
    }

    @Override
    public void onWanIpChanged(String ip) {
        // The new IP is recorded in the monitor before listeners are notified.
        mMonitor.put("client_ip", ip);
        if (!mWanIpChangeListeners.isEmpty()) {
            mHandler.post(() -> {
                for (IWanIpChangeListener listener : mWanIpChangeListeners) {
                    listener.onIpChanged(ip);
                }
            });
        }
    }

    /**
     * Stores the session that getToken and notifyStatsListener later read, fills the reporter
     * fields and only then enables it, so buffered pendingLogs are sent in order with those fields
     * and then cleared. The session's SDP then goes to the client.
     */
    protected void parseServerSession(ServerSession session) {
        mServerSession = session;

        //LOG
        mLogReporter.requestId = session.requestID;
        mLogReporter.serverIp = session.serverIp;
        mLogReporter.userId = session.userID;
        mLogReporter.enabled = true;
        if (!mLogReporter.pendingLogs.isEmpty()) {
            for (String v : mLogReporter.pendingLogs) {
                mLogReporter.report(v);
            }
            mLogReporter.pendingLogs.clear();
        }

        mMonitor.put("user_id", session.userID);
        mMonitor.put("server_ip", session.serverIp);
        mMonitor.put("game_id", session.gameID);
        mMonitor.put("region", session.region);
        mMonitor.put("request_id", session.requestID);
        mMonitor.put("instance_type", session.instanceType);
        mMonitor.put("server_version", session.serverVersion);

        TLog.i(TAG, "server_ip:" + mServerSession.serverIp);
        TLog.i(TAG, "server_version:" + mServerSession.serverVersion);
        TLog.i(TAG, "region:" + mServerSession.region);
        TLog.i(TAG, "request_id:" + mServerSession.requestID);
        TLog.i(TAG, "user_id:" + mServerSession.userID);
        TLog.d(TAG, "sys_info:" + SystemUtil.sysInfo());
        LogWriter.getInstance().setLogHead(SystemUtil.sysInfo());
        doStart(session.sdp);
    }

    @Override
    public void pause(ITcgSdk.IRTCResult callback) {
        if (mGamePaused) {
            TLog.i(TAG, "The game is already paused!");
            notifyCbFailure(callback, "The game is already paused!");
            return;
        }

        mGamePaused = true;
        TLog.i(TAG, LIFECYCLE + "pause game");
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "game_op");
            payload.put("op", "pause");
            ackSend("pause game", payload.toString(), callback);
        } catch (Exception e) {
            TLog.e(TAG, "game pause->" + e.getMessage());
        }
    }

    @Override
    public void reconnect() {
        TLog.i(TAG, LIFECYCLE + "manual reconnect");
        if (mToken != null) {
            mMonitor.putValue("reconnection", 0L);
            doReconnect();
        } else {
            TLog.e(TAG, "cannot reconnect, do not get token yet");
        }
    }

    @Override
    public void registerJitterListener(IJitterListener listener) {
        if (!mJitterListeners.contains(listener)) {
            mJitterListeners.add(listener);
        }
    }

    @Override
    public void registerLowFPSListener(ILowFPSListener listener) {
        if (!mLowFPSListeners.contains(listener)) {
            mLowFPSListeners.add(listener);
        }
    }

    @Override
    public void registerReconnectListener(IReconnectListener listener) {
        if (!mReconnectListeners.contains(listener)) {
            mReconnectListeners.add(listener);
        }
    }

    @Override
    public void registerResolutionChangeListener(IResolutionChangeListener listener) {
        if (!mResolutionChangeListeners.contains(listener)) {
            mResolutionChangeListeners.add(listener);
        }
    }

    @Override
    public void registerStatsListener(IStatsListener listener) {
        if (!mStatsListeners.contains(listener)) {
            mStatsListeners.add(listener);
        }
    }

    @Override
    public void registerTcgListener(ITcgListener listener) {
        if (!mTcgListeners.contains(listener)) {
            mTcgListeners.add(listener);
        }
    }

    @Override
    public void registerWanIpChangeListener(IWanIpChangeListener listener) {
        if (!mWanIpChangeListeners.contains(listener)) {
            mWanIpChangeListeners.add(listener);
        }
    }

    @Override
    public void replaceRenderer(GameView gameView) {
        mWebRtcClient.setSurfaceRenderer(gameView == null ? null : gameView.getSurfaceRenderer());
    }

    @Override
    public void resume(ITcgSdk.IRTCResult callback) {
        if (!mGamePaused) {
            TLog.i(TAG, "game is no paused.");
            if (null != callback) {
                notifyCbFailure(callback, "game is no paused.");
            }
            return;
        }

        mGamePaused = false;
        TLog.i(TAG, LIFECYCLE + "resume game");
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "game_op");
            payload.put("op", "resume");
            ackSend("resume game", payload.toString(), callback);
        } catch (Exception e) {
            TLog.e(TAG, "game resume->" + e.getMessage());
        }
    }

    @Override
    public int send(int port, byte[] data) {
        String label = String.valueOf(port);
        TLog.i(TAG, "send data for port:" + port);
        if (data.length > 1200) {
            TLog.e(TAG, "Send data failed, due to Max data length is 1200");
            return -1;
        }
        if (!mConnected) {
            TLog.e(TAG, "Peer is not connected, send data for " + label + " failed.");
            return -2;
        }
        mWebRtcClient.sendData(label, data);
        return 0;
    }

    @Override
    public void sendKmEvents(String event) {
        TLog.i(TAG, "send km:" + event);
        kmSend(event);
    }

    /**
     * Must be called before the client delivers channel messages, since the on*Message callbacks
     * call this handler directly.
     */
    public void setDataChannelHandler(DataMessageHandler handler) {
        mDataHandler = handler;
    }

    @Override
    public void setObj(String key, Object data) {
        if (!TextUtils.isEmpty(key) && data != null) {
            mCache.put(key, data);
        }
    }

    @Override
    public void setStreamProfile(int frameRate, int minBitrate, int maxBitrate, BitrateUnit unit, ITcgSdk.IRTCResult callback) {
    }

    @Override
    public void setStreamProfile(int frameRate, int minBitrate, int maxBitrate, ITcgSdk.IRTCResult callback) {
    }

    @Override
    public void setVolume(float volume) {
        TLog.i(TAG, "set volume " + volume);

        if (!mConnected) {
            TLog.e(TAG, "setVolume: Peer is not connected yet!!!");
            return;
        }

        volume = Math.max(0, Math.min(volume, 10));
        mAudioVolume = volume;
        mWebRtcClient.setVolume(volume);
    }

    @Override
    public void start(String base64Session) {
        mMonitor.start();
        mLaunchTime = System.currentTimeMillis();
        mIsReConnecting = false;
        mDisconnection = Disconnection.UNKNOWN;
        innerStart(base64Session);
    }

    @Override
    public void stop() {
        mDisconnection = Disconnection.BY_STOP_SDK;
        doStop();
    }

    /**
     * for test usage
     */
    @Override
    public void test(String sdp) {
        doStart(sdp);
    }

    @Override
    public void unRegisterJitterListener(IJitterListener listener) {
        mJitterListeners.remove(listener);
    }

    @Override
    public void unRegisterLowFPSListener(ILowFPSListener listener) {
        mLowFPSListeners.remove(listener);
    }

    @Override
    public void unRegisterReconnectListener(IReconnectListener listener) {
        mReconnectListeners.remove(listener);
    }

    @Override
    public void unRegisterResolutionChangeListener(IResolutionChangeListener listener) {
        mResolutionChangeListeners.remove(listener);
    }

    @Override
    public void unRegisterStatsListener(IStatsListener listener) {
        mStatsListeners.remove(listener);
    }

    @Override
    public void unRegisterTcgListener(ITcgListener listener) {
        mTcgListeners.remove(listener);
    }

    @Override
    public void unRegisterWanIpChangeListener(IWanIpChangeListener listener) {
        mWanIpChangeListeners.remove(listener);
    }

    /**
     * Stop causes recorded in mDisconnection; toStatStopReason maps each to a numeric code, and
     * UNKNOWN is the state in which onDisconnection may reconnect on its own.
     */
    enum Disconnection {
        /**
         * Disconnect by timeout
         */
        TIMEOUT,
        /**
         * Disconnect by duplicate connect
         */
        BY_DUP_CONNECT,
        /**
         * Disconnect by stopGame
         */
        BY_STOP_GAME,
        /**
         * Disconnect by stopSdk
         */
        BY_STOP_SDK,
        /**
         * Disconnect by kicking out
         */
        BY_SERVER,
        /**
         * Disconnect by underlying error
         */
        UNKNOWN
    }
}
