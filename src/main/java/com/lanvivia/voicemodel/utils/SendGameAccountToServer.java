/*
 * Call start(engine) first: it stores the engine and opens the socket. OkHttp callbacks run on
 * OkHttp's threads; incoming text and disconnects are posted to the main thread, so engine calls
 * happen there. Outgoing commands are built by message, which always adds the current micId, and
 * are sent only while connected. The stopped flag, set by stopConnect or a kick, silences
 * disconnect reports and blocks reconnection. After a drop, the link is reopened only through
 * onNetAvailable.
 */
package com.lanvivia.voicemodel.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.relay.RelayEventEngineImpl;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.TransferControlBean;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The relay control link of a game-relay room: a WebSocket to the cloud PC's control port that
 * carries the room's relay commands as JSON objects with a "type" (apply, forgo, retract and
 * transfer control, the mic seat and its sync, the relay open state, leaving) and hands the
 * server's events (ready, forgo, retract, transfer, room update, kick) to the relay event engine
 * on the main thread.
 */
public class SendGameAccountToServer {

    private static final String TAG = "SendGameAccountToServer";

    /**
     * One client is shared by every instance; the 15-second ping makes OkHttp fail the socket when
     * the peer stops answering.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .pingInterval(15, TimeUnit.SECONDS)
            .build();

    private final String ip;
    private final int port;
    private final int gameState;
    private final VoiceContract.View voiceView;
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RelayEventEngineImpl engine;
    /**
     * These are volatile because OkHttp's threads and the callers' thread both read and write
     * them.
     */
    private volatile WebSocket socket;
    private volatile boolean connected;
    private volatile boolean stopped;
    /**
     * Sent in the hello and passed to the engine when the server answers "init"; setOwner can
     * change it later.
     */
    private boolean owner;
    /**
     * 0 means no mic seat; it goes into every outgoing message.
     */
    private int micId;

    public SendGameAccountToServer(String ip, int port, int gameState, VoiceContract.View voiceView) {
        this.ip = ip;
        this.port = port;
        this.gameState = gameState;
        this.voiceView = voiceView;
        // With no view, the client starts as a non-owner.
        this.owner = voiceView != null && voiceView.isOwner();
    }

    public void start(RelayEventEngineImpl engine) {
        this.engine = engine;
        // Clears a previous stop, so a client stopped earlier can be started again.
        stopped = false;
        connect();
    }

    private void connect() {
        // With no address, no socket is opened and the engine is never told.
        if (ip == null || ip.isEmpty() || port <= 0) {
            LogUtil.d1(TAG, "no relay address");
            return;
        }
        Request request = new Request.Builder().url("ws://" + ip + ":" + port + "/relay").build();
        socket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // The hello goes out on webSocket directly rather than through send, just after
                // connected is set.
                connected = true;
                JsonObject hello = message("init");
                hello.addProperty("userId", App.getUid());
                hello.addProperty("owner", owner);
                hello.addProperty("gameState", gameState);
                webSocket.send(hello.toString());
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Parsing and engine calls run on the main thread, in arrival order.
                main.post(() -> dispatch(text));
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Only the current socket is cleared, so a late close of an older socket cannot
                // drop a newer one.
                if (socket == webSocket) {
                    socket = null;
                }
                // A normal close is reported to the engine the same way as a failure, as a
                // non-kick disconnect.
                lost(false);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                LogUtil.d1(TAG, "relay link failed: %s", t);
                if (socket == webSocket) {
                    socket = null;
                }
                lost(false);
            }
        });
    }

    /**
     * Once stopped, after stopConnect or a kick, the engine hears nothing; otherwise it is told on
     * the main thread.
     */
    private void lost(boolean kicked) {
        connected = false;
        if (stopped) {
            return;
        }
        main.post(() -> {
            if (engine != null) {
                engine.onServerDisconnect(kicked);
            }
        });
    }

    private void dispatch(String text) {
        // Messages already posted before a stop are dropped here.
        if (engine == null || stopped) {
            return;
        }
        JsonObject msg;
        try {
            msg = gson.fromJson(text, JsonObject.class);
        } catch (RuntimeException e) {
            LogUtil.d1(TAG, "bad relay message %s", text);
            return;
        }
        // A missing type becomes "" and, like any unknown type, is ignored.
        String type = msg.has("type") ? msg.get("type").getAsString() : "";
        switch (type) {
            case "init":
                engine.initHandlerFinish(owner);
                break;
            case "forgoControl":
                engine.onAudienceForgoControl();
                break;
            case "retractControl":
                engine.retractControl();
                break;
            case "transferControl":
                // The whole message object is mapped onto the bean by field name.
                engine.receiveTransferControl(gson.fromJson(msg, TransferControlBean.class));
                break;
            case "updateRoom":
                engine.updateRoom(gson.fromJson(msg, RelaySocketBean.RelaySocketUpdateBean.class),
                        msg.has("remove") && msg.get("remove").getAsBoolean());
                break;
            case "kick":
                // Set before the engine is told, so the socket's later close or failure is not
                // reported a second time.
                stopped = true;
                engine.onServerDisconnect(true);
                break;
            default:
                break;
        }
    }

    private JsonObject message(String type) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", type);
        // For example, after setMicId(3), applyControl sends {"type":"applyControl","micId":3}.
        msg.addProperty("micId", micId);
        return msg;
    }

    private void send(JsonObject msg) {
        // Commands issued while disconnected are dropped, not queued.
        if (socket != null && connected) {
            socket.send(msg.toString());
        }
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    /** An audience member holding a mic seat on the relay. */
    public boolean isAudienceOnMic() {
        // An owner never counts; e.g. a non-owner with micId 2 gives true.
        return !owner && micId > 0;
    }

    public void applyControl() {
        send(message("applyControl"));
    }

    public void audienceForgoControl() {
        send(message("forgoControl"));
    }

    public void retractControl() {
        send(message("retractControl"));
    }

    public void transferControl(String uid, String connectInfo, boolean hasStreamOpen) {
        JsonObject msg = message("transferControl");
        msg.addProperty("userId", uid);
        msg.addProperty("connectInfo", connectInfo);
        msg.addProperty("streamOpen", hasStreamOpen);
        send(msg);
    }

    public void dispatchRelayOpenState(boolean isApply) {
        JsonObject msg = message("relayOpenState");
        msg.addProperty("open", isApply);
        send(msg);
    }

    public void sendSyncData(boolean isOwner) {
        JsonObject msg = message("sync");
        msg.addProperty("owner", isOwner);
        send(msg);
    }

    public void offMic() {
        send(message("offMic"));
        // Cleared after the message is built, so offMic itself still carries the old seat, and the
        // seat is cleared even if nothing was sent.
        micId = 0;
    }

    public void destroyRoom(String skCode) {
        JsonObject msg = message("destroyRoom");
        msg.addProperty("skCode", skCode);
        send(msg);
    }

    /** The network came back (or went): a lost link is opened again once it is back. */
    public void onNetAvailable(RelayEventEngineImpl engine, boolean isNetAvailable) {
        this.engine = engine;
        // Reconnects only when fully idle (no socket, not connected, not stopped); with
        // isNetAvailable false, it just stores the engine.
        if (isNetAvailable && !connected && !stopped && socket == null) {
            connect();
        }
    }

    public void stopConnect() {
        // Set before closing, so the close callback does not report a disconnect; 1000 is the
        // WebSocket normal-closure code.
        stopped = true;
        connected = false;
        if (socket != null) {
            socket.close(1000, "stop");
            socket = null;
        }
        // The engine hears onDestroyClient whether or not a socket was open.
        if (engine != null) {
            engine.onDestroyClient();
        }
    }
}
