/*
 * Runs a WebSocket control channel for a streaming session: it opens the socket, walks a four-step
 * JSON handshake, keeps the link alive with heartbeats and reconnects when something fails.
 * connect() builds the URL and the socket listener; onOpen sends the conn request, and each 200
 * reply in onMessage sends the next request (initStateSync, resolutionListGet, resolutionConfirm),
 * while the stage field records which step is pending. A one-second watchdog reconnects if a step
 * stalls, and after resolutionConfirm a five-second heartbeat takes over. Failures go through
 * doReconnect, which reports a code to RtspListener and retries every 5 seconds until a socket
 * opens.
 */
package com.lornelia.games.communication.dlstream.connection;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.games.communication.dlstream.StreamConfig;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspBitrateChangeRes;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspClipboardReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspCommonReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspNegotiateReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRes;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.GsonUtil;
import com.lornelia.gamestream.core.utils.LogToFile;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import common.android.res.util.ResourceHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class RtspConnection {
    private StreamConfig config;
    // 1 socket, 2 conn request, 3 init state sync, 4 resolution list, 5 resolution confirm, 6 connected
    private int stage;
    /**
     * Last failure code, passed to RtspListener.onError; it is set from the stage by setErrorCode
     * or directly by the handshake and heartbeat paths.
     */
    private int errorCode = 0;
    private OkHttpClient httpClient;

    /**
     * JSON of heartbeatRequest, built once when resolutionConfirm succeeds so each heartbeat tick
     * sends the same text with the confirmed clientId.
     */
    private String heartbeatMessage;
    private RtspCommonReq heartbeatRequest;
    /**
     * connecting and connected block a second connect() call; the socket callbacks and doReconnect
     * keep them in step.
     */
    private boolean connecting;
    private boolean connected;
    /**
     * Set by disconnect() so that close and failure callbacks caused by a deliberate shutdown do
     * not start a reconnect.
     */
    private boolean disconnecting;
    private int clientId;
    private String sessionId;
    private String url;

    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    private WebSocket socket;
    private Timer reconnectTimer;
    private TimerTask reconnectTask;
    private WebSocketListener socketListener;
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    /**
     * Watchdog ticks since the last handshake reply; each successful step resets it to 0, so the
     * limit applies to each step separately.
     */
    private int timeoutCount;

    private RtspListener listener;
    /**
     * Start of the current stage, used by reportProgress to give the elapsed milliseconds for each
     * step.
     */
    private long stageStartTime;
    /**
     * Time of the last reconnect attempt; doReconnect ignores calls within 5000 ms of it.
     */
    private long lastReconnectTime;
    /**
     * Time of the last heartbeat reply, checked by the heartbeat task against a 10000 ms limit.
     */
    private long lastHeartbeatTime;

    /**
     * Callbacks run on OkHttp's WebSocket threads or on Timer threads, not on the caller's thread.
     */
    public interface RtspListener {
        void onError(int errorCode);

        void onSessionReady(String sessionId);

        void onStageProgress(String desc, int stage, int stageTime);

        void onBitrateChange(int bitrate);
    }

    public RtspConnection() {

    }

    public void setListener(RtspListener listener) {
        this.listener = listener;
    }

    public void connect(String host, int port, String sessionKey, StreamConfig config) {
        GSLog.info("RtspConnection connect " + host);
        LogToFile.d("RtspConnection ", "connect " + host);
        // A repeated connect() while a socket is open or opening is ignored, so config and url
        // keep their first values.
        if (connected || connecting) {
            GSLog.info("--> connected = " + connected + " ,connecting = " + connecting);
            return;
        }

        this.config = config;

        // The session key goes in the query string; the URL is kept so reconnect attempts reuse
        // it.
        url = String.format(Locale.ENGLISH, "ws://%s:%d/?sessionKey=%s", host, port, sessionKey);

        GSLog.info("-connect -> mHost " + String.format(Locale.ENGLISH, "ws://%s:%d/", host, port));


        heartbeatRequest = new RtspCommonReq();
        heartbeatRequest.setType("heartbeat");

        // Five-second connect, read and write timeouts with no automatic retry, so a dead host
        // surfaces quickly as onFailure and goes through doReconnect.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false).build();

        disconnecting = false;
        connecting = true;

        socketListener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // Resets the stage clock so the first progress report measures only the handshake.
                stageStartTime = System.currentTimeMillis();
                connected = true;
                connecting = false;

                // A successful open stops the periodic reconnect task; otherwise it would replace
                // this socket 5 seconds later.
                cancelReconnect();
                GSLog.info("RtspConnection onOpen");
                LogToFile.d("RtspConnection ", "onOpen");
                sendConnRequest();
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                connecting = false;
                connected = false;

                GSLog.info("RtspConnection onClosing " + code + " reason " + reason);
                LogToFile.d("RtspConnection ", "onClosing " + code + " reason " + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                GSLog.info("RtspConnection onClosed " + code + " reason " + reason);
                LogToFile.d("RtspConnection ", "onClosed " + code + " reason " + reason);
                connecting = false;
                connected = false;
                // setErrorCode turns the stage that was pending when the socket closed into an
                // error code before the reconnect reports it.
                setErrorCode();
                doReconnect();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                GSLog.info("RtspConnection onFailure " + t.getMessage() + " reason " + response);
                LogToFile.d("RtspConnection ", "onFailure " + t.getMessage() + " reason " + response);
                connecting = false;
                connected = false;
                setErrorCode();
                doReconnect();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                GSLog.info("RtspConnection onMessage " + text);
                LogToFile.d("RtspConnection ", "onMessage " + text);
                // If parsing fails or gives null, type stays empty and the message falls to the
                // default branch.
                String type = "";
                RtspRes channelReq = null;
                try {
                    channelReq = GsonUtil.getGson().fromJson(text, RtspRes.class);
                    if (channelReq != null) {
                        type = channelReq.getType();
                    }
                } catch (Exception ignored) {

                }
                switch (type) {
                    case "conn":
                        if (channelReq.getResult() == 200) {
                            RtspRes req = GsonUtil.getGson().fromJson(text, RtspRes.class);
                            clientId = channelReq.getClientId();

                            sessionId = channelReq.getSessionId();

                            // An OK conn reply without a session id leaves the handshake at stage
                            // 2, so the watchdog eventually reconnects with 1002.
                            if (TextUtils.isEmpty(sessionId)) {
                                return;
                            }

                            reportProgress(AppInfo.getContext().getString(ResourceHelper.getStringId(AppInfo.getContext(), "dl_connection")));
                            // The client id from the conn reply is sent back in initStateSync, and
                            // later requests carry the id from each reply.
                            sendInitStateSync(req.getClientId());
                            timeoutCount = 0;
                        } else {
                            errorCode = 1003;
                            doReconnect();
                        }
                        break;
                    case "initStateSync":
                        if (channelReq.getResult() == 200) {
                            clientId = channelReq.getClientId();
                            timeoutCount = 0;
                            reportProgress(AppInfo.getContext().getString(ResourceHelper.getStringId(AppInfo.getContext(), "dl_connection_rtsp_req")));

                            requestResolutionList();
                        } else {
                            errorCode = 1005;
                            doReconnect();
                        }
                        break;
                    case "resolutionListGet":
                        if (channelReq.getResult() == 200) {
                            clientId = channelReq.getClientId();
                            timeoutCount = 0;
                            reportProgress(AppInfo.getContext().getString(ResourceHelper.getStringId(AppInfo.getContext(), "dl_connection_rtsp_resolution_req")));

                            confirmResolution();
                        } else {
                            errorCode = 1007;
                            doReconnect();
                        }
                        break;
                    case "resolutionConfirm":
                        if (channelReq.getResult() == 200) {
                            clientId = channelReq.getClientId();
                            // The heartbeat needs the final client id, so its JSON is built only
                            // now, before startHeartbeat sends it.
                            heartbeatRequest.setClientId(clientId);
                            heartbeatMessage = GsonUtil.getGson().toJson(heartbeatRequest);

                            // The handshake is finished, so the watchdog stops and the heartbeat's
                            // 10-second reply check takes over liveness.
                            cancelTimeout();
                            startHeartbeat();

                            reportProgress(AppInfo.getContext().getString(ResourceHelper.getStringId(AppInfo.getContext(), "dl_connection_rtsp_resolution_confirm")));

                            if (listener != null) {
                                listener.onSessionReady(sessionId);
                            }

                            // stage becomes 6 only after the confirm report, so that report
                            // carries stage 5 and the completion report carries stage 6.
                            stage = 6;
                            reportProgress(AppInfo.getContext().getString(ResourceHelper.getStringId(AppInfo.getContext(), "dl_connection_rtsp_complete")));
                        } else {
                            errorCode = 1009;
                            doReconnect();
                        }
                        break;
                    case "peripheralStateChange":
                        if (channelReq.getResult() == 200) {
                            GSLog.info("-RTSP_REQ_TYPE_PERIPHERAL_STAGE_CHANGE--> ");
                        }
                        break;
                    case "serverClose":
                        // Both outcomes reconnect; only the code differs, 1010 for result 200 and
                        // 1011 otherwise.
                        if (channelReq.getResult() == 200) {
                            GSLog.info("---> serverClose");
                            errorCode = 1010;
                            doReconnect();
                        } else {
                            errorCode = 1011;
                            doReconnect();
                        }
                        break;
                    case "heartbeat":
                        // Each heartbeat reply moves the deadline that the heartbeat task checks.
                        lastHeartbeatTime = System.currentTimeMillis();
                        GSLog.info("OnMessage heartbeat");
                        break;
                    case "birateChange":
                        // The reply type matches the one changeBitrate sends; the new value goes
                        // to the listener.
                        RtspBitrateChangeRes bitrateChange = GsonUtil.getGson().fromJson(text, RtspBitrateChangeRes.class);
                        if (listener != null && bitrateChange != null) {
                            listener.onBitrateChange(bitrateChange.getBitrate());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                GSLog.info("RtspConnection onMessage " + bytes);
                LogToFile.d("RtspConnection ", "onMessage " + bytes);
            }
        };

        // The stage clock starts before the socket is created, so stage 1 time includes opening
        // the connection.
        stageStartTime = System.currentTimeMillis();

        socket = httpClient.newWebSocket(new Request.Builder().url(url).build(), socketListener);
        stage = 1;

        reportProgress(AppInfo.getContext().getString(ResourceHelper.getStringId(AppInfo.getContext(), "dl_connect")));
    }

    private void sendConnRequest() {
        // Marks the conn reply as pending; a close now maps to 1002 in setErrorCode.
        stage = 2;

        timeoutCount = 0;
        // Any earlier watchdog is stopped before a new one starts, so only one counts at a time.
        cancelTimeout();
        timeoutTimer = new Timer();
        // Reconnects when a handshake stage gets no answer within 10 seconds
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                timeoutCount ++;
                if (timeoutCount >= 10) {
                    GSLog.info("--Timeout--> ");
                    cancelTimeout();
                    timeoutCount = 0;
                    errorCode = 1002;
                    doReconnect();
                }
            }
        };
        // The first tick runs at once and then one runs each second; the tenth tick since the last
        // reset triggers the reconnect.
        timeoutTimer.schedule(timeoutTask, 0, 1000);

        GSLog.info("RtspConnection doRtsp0 ");
        LogToFile.d("RtspConnection ", "doRtsp0 ");
        RtspReq req = new RtspReq();
        // Fixed client values; clientId is 0 because the server assigns the real one in its conn
        // reply.
        req.setClientChannel("tt");
        req.setClientId(0);
        req.setClientType(1);
        req.setAllowMultiConn(0);
        req.setCpboardShare(0);
        req.setClientVersion(99);
        req.setType("conn");

        sendMessage(GsonUtil.getGson().toJson(req));
        GSLog.info("RtspConnection doRtsp1 ");
        LogToFile.d("RtspConnection ", "doRtsp1 ");
    }


    private void sendInitStateSync(int clientId) {
        stage = 3;

        RtspNegotiateReq init = new RtspNegotiateReq();
        init.setAudioChannels(1);
        // Integer division by 1000, so a limit of 2500500 is sent as 2500.
        init.setBitrate(config.getBitrateLimit() / 1000);
        init.setCapslock(0);
        init.setNumlock(0);
        init.setFps(config.getFrameRate());
        init.setClientId(clientId);
        // Video code 3 when encryption is on, 2 otherwise.
        init.setVideoCode(config.isEncryptionEnabled() ? 3 : 2);
        init.setSampleRate(1);
        init.setEncodeWidth(config.getVideoWidth());
        init.setEncodeHeight(config.getVideoHeight());

        init.setType("initStateSync");

        sendMessage(GsonUtil.getGson().toJson(init));
    }

    private void requestResolutionList() {
        stage = 4;
        // The list request carries no values; the reply's contents are not read and only its
        // result decides the next step.
        sendCommonRequest("resolutionListGet", 0, 0);
    }

    private void confirmResolution() {
        stage = 5;
        // Confirms the configured width and height, the same ones sent in initStateSync.
        sendCommonRequest("resolutionConfirm", config.getVideoWidth(), config.getVideoHeight());
    }

    private void sendMessage(String message) {
        LogToFile.d("RtspConnection ", "sendMessage " + message);
        // Reads the field into a local once, so the null check and the send use the same socket
        // even if the reconnect task swaps it meanwhile; with no socket the message is dropped.
        WebSocket socket = this.socket;
        if (socket != null) {
            // OkHttp's send only queues the text; the boolean is only logged, so a refused send is
            // not retried.
            boolean ret = socket.send(message);
            GSLog.info("RtspConnection sendMessage " + message + " ,ret = " + ret);
        }
    }

    private void startHeartbeat() {
        // Stops any earlier heartbeat so only one timer sends.
        cancelHeartbeat();

        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                GSLog.info("send heartbeat");
                // No heartbeat reply for more than 10 seconds
                if (System.currentTimeMillis() - lastHeartbeatTime > 10000) {
                    GSLog.info("HeartBeat timeout ");
                    errorCode = 1013;
                    doReconnect();
                } else {
                    sendMessage(heartbeatMessage);
                }
            }
        };
        // The deadline starts now, so the first checks pass before any reply has come.
        lastHeartbeatTime = System.currentTimeMillis();
        // Daemon timer, so a leftover heartbeat does not keep the JVM alive.
        heartbeatTimer = new Timer(true);
        heartbeatTimer.schedule(heartbeatTask, 0, 5000);
    }

    private void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    /**
     * Stops the one-second handshake watchdog; Timer.cancel may be called again on a cancelled
     * timer.
     */
    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
    }

    /**
     * Synchronized because callbacks and timer tasks on different threads can call it at once.
     */
    private synchronized void doReconnect() {
        if (disconnecting) {
            return;
        }

        // One attempt per 5 seconds; close or failure callbacks fired by the close below fall
        // inside this window and return here.
        if (System.currentTimeMillis() - lastReconnectTime < 5000) {
            return;
        }

        connecting = true;
        connected = false;

        GSLog.info("RtspConnection doReconnect ");
        LogToFile.d("RtspConnection ", "doReconnect ");
        lastReconnectTime = System.currentTimeMillis();

        cancelHeartbeat();

        cancelReconnect();

        if (socket != null) {
            // Closing the old socket before the retry keeps two control channels from being open
            // at once.
            socket.close(1000, "Anormalclosure");
            GSLog.info("RtspConnection doReconnect 1");
        }

        reconnectTask = new TimerTask() {
            @Override
            public void run() {
                GSLog.info("RtspConnection doReconnect 1.1");
                if (socket != null) {
                    // The timestamp is refreshed before closing, so callbacks from this old socket
                    // are throttled and do not start another reconnect chain.
                    lastReconnectTime = System.currentTimeMillis();
                    socket.close(1000, "Anormalclosure");
                    GSLog.info("RtspConnection doReconnect 1.2");
                }
                // Each retry is reported as 1014 after the first report, which carried the
                // triggering code.
                errorCode = 1014;
                stageStartTime = System.currentTimeMillis();

                // The same url and listener are reused, so onOpen on the new socket cancels this
                // task and starts the handshake again.
                socket = httpClient.newWebSocket(new Request.Builder().url(url).build(), socketListener);

                stage = 1;
                reportProgress(AppInfo.getContext().getString(ResourceHelper.getStringId(AppInfo.getContext(), "dl_connect")));
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        };

        reconnectTimer = new Timer(true);
        // The first retry comes 5 s after the failure, then one every 5 s until onOpen calls
        // cancelReconnect or disconnect() stops it.
        reconnectTimer.schedule(reconnectTask, 5000, 5000);

        GSLog.info("RtspConnection doReconnect 2");
        if (listener != null) {
            // The first onError carries the code set by the caller, such as 1002 from the watchdog
            // or a stage code from setErrorCode.
            listener.onError(errorCode);
        }
    }

    private synchronized void cancelReconnect() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        if (reconnectTask != null) {
            reconnectTask.cancel();
        }
    }

    private void setErrorCode() {
        GSLog.info("-doSetErrorCode-> mCurrentStage = " + stage);
        // Example: a close while waiting for the resolutionListGet reply (stage 4) gives 1006;
        // stage 0 before any connect gives 1012.
        switch (stage) {
            case 1:
                errorCode = 1001;
                break;
            case 2:
                errorCode = 1002;
                break;
            case 3:
                errorCode = 1004;
                break;
            case 4:
                errorCode = 1006;
                break;
            case 5:
                errorCode = 1008;
                break;
            case 6:
                errorCode = 1015;
                break;
            default:
                errorCode = 1012;
                break;
        }
    }

    private void reportProgress(String message) {
        if (listener != null) {
            // stageTime is the milliseconds since the previous report or stage start; the clock
            // restarts only when a listener is set.
            listener.onStageProgress(message, stage, (int) (System.currentTimeMillis() - stageStartTime));
            stageStartTime = System.currentTimeMillis();
        }
    }

    public void close() {
        // connClose is sent first, while the socket is still open, and then disconnect closes it.
        sendCommonRequest("connClose", 0, 0);
        disconnect();
    }

    public void disconnect() {
        GSLog.info("-disConnect-> ");
        // The flag is set before closing so that callbacks from this close skip doReconnect.
        disconnecting = true;
        if (socket != null) {
            socket.close(1000, "Anormalclosure");
        }
        cancelReconnect();
        cancelHeartbeat();
    }

    public void changeCursorType() {
        sendCommonRequest("cursorTypeChange", 0, 0);
    }

    public void changeMouseType(int mouseType) {
        sendCommonRequest("mouseTypeChange", mouseType, 0);
    }

    /**
     * Sends a typed request with two integer values and the current clientId; before the conn
     * reply that id is still 0.
     */
    private void sendCommonRequest(String req, int val1, int val2) {
        RtspCommonReq cursor = new RtspCommonReq();
        cursor.setClientId(clientId);
        cursor.setType(req);
        cursor.setVal1(val1);
        cursor.setVal2(val2);
        sendMessage(GsonUtil.getGson().toJson(cursor));
    }

    public void changeBitrate(int bitrate) {
        // The type string must match the one handled in onMessage, where the server's reply is
        // passed to onBitrateChange.
        sendCommonRequest("birateChange", bitrate, 0);
    }

    public void sendPeripheralState(int p, int s) {
        // The two values are passed through as val1 and val2 without checks.
        sendCommonRequest("peripheralStateChange", p, s);
    }

    public void sendClipboard(String data) {
        // Sends the clipboard text as data in a cpboard request, with the current clientId.
        RtspClipboardReq cursor = new RtspClipboardReq();
        cursor.setClientId(clientId);
        cursor.setType("cpboard");
        cursor.setData(data);
        sendMessage(GsonUtil.getGson().toJson(cursor));
    }

    public void resetConnection() {
        // Only sends the connReset request; the local socket, stage and timers are left as they
        // are.
        sendCommonRequest("connReset", 0, 0);
    }

    public void requestIdr() {
        GSLog.info("-doRequestIdr-> ");
        // Asks the server for an I-frame.
        sendCommonRequest("iFrameReq", 0, 0);
    }
}
