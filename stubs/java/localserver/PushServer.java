/*
 * Stand-in for the app's push WebSocket (ws/push?token=&uname=, that WsConnectionManager opens
 * and CloudPcWebsocketHandleStub reads). A link whose token CloudState knows is kept for its
 * user, else it is told "invalid" and closed, as are a user's links when a password reset ends
 * the user's sessions. Frames from the app are length-prefixed and encoded with the project's
 * own MessageCodec, and read back with it; a "heart" is answered, a "msgAck" clears the pushed
 * message it names. push() sends a server message to a user's links; CloudState calls it when a
 * PC frees for the first user in the queue (push_single_queueing: the product and PC kind, that
 * the app sends back to site/ensure_use to take the PC, and the freed PC's id, resourceid, that it sends to
 * release_connect to turn the PC down) and when a restarting PC is up again
 * (push_single_restart_finish: the PC to stream); requestWeChatPay pushes a new order's pay link,
 * noticeShutdown the notice that the user's PC shuts down in five minutes.
 * register() sets the system property cloud.push.server, that ApiFactory.getPushUrl() reads.
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelia.dlbaselib.utils.MessageCodec;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class PushServer extends WebSocketServer {
    public static final String PROPERTY = "cloud.push.server";
    static final String TYPE_WAIT_SUCCESS = "push_single_queueing";
    static final String TYPE_RESTART_FINISH = "push_single_restart_finish";
    static final String TYPE_CANCEL_NOTICE = "push_single_cancellation_notice";
    /** The kind of the server's PCs (a streamed desktop), that the app's meal handling starts. */
    static final String PC_KIND = "dlflow";

    private static PushServer instance;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextMsgId = new AtomicInteger(1);
    /** msgId -> message pushed and not yet acknowledged. */
    public final Map<Integer, String> unacked = new ConcurrentHashMap<>();
    /** Every message read from the app, decoded, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private PushServer() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setReuseAddr(true);
        setDaemon(true);
    }

    static void register() {
        PushServer server = new PushServer();
        server.start();
        try {
            server.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        instance = server;
        System.setProperty(PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
    }

    public static PushServer get() {
        return instance;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String token = query(handshake.getResourceDescriptor(), "token");
        String user = CloudState.INSTANCE.user(token);
        if (user == null) {
            conn.send(message("invalid", new JsonObject(), null));
            conn.close();
            return;
        }
        users.put(conn, user);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        read(conn, message);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        byte[] frame = new byte[bytes.remaining()];
        bytes.get(frame);
        read(conn, MessageCodec.decode(new String(Arrays.copyOfRange(frame, 4, frame.length), StandardCharsets.UTF_8)));
    }

    private void read(WebSocket conn, String message) {
        received.add(message);
        JsonObject json = new JsonParser().parse(message).getAsJsonObject();
        String cmd = json.has("cmd") ? json.get("cmd").getAsString() : "";
        if ("heart".equals(cmd)) {
            conn.send(message("heart", new JsonObject(), null));
        } else if ("msgAck".equals(cmd) && json.has("ext") && json.getAsJsonObject("ext").has("msgId")) {
            unacked.remove(json.getAsJsonObject("ext").get("msgId").getAsInt());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
    }

    /** Sends the user a server message {type, data}; false when the user has no link open. */
    public boolean push(String uname, String type, JsonObject data) {
        JsonObject payload = new JsonObject();
        payload.addProperty("type", type);
        payload.add("data", data);
        boolean sent = false;
        for (Map.Entry<WebSocket, String> entry : users.entrySet()) {
            if (entry.getValue().equals(uname) && entry.getKey().isOpen()) {
                int msgId = nextMsgId.getAndIncrement();
                String message = message("server", payload, msgId);
                unacked.put(msgId, message);
                entry.getKey().send(message);
                sent = true;
            }
        }
        return sent;
    }

    /** The user's sessions ended on the server: the user's links are told "invalid" and closed. */
    static void signedOut(String uname) {
        for (Map.Entry<WebSocket, String> entry : instance.users.entrySet()) {
            if (entry.getValue().equals(uname)) {
                entry.getKey().send(message("invalid", new JsonObject(), null));
                entry.getKey().close();
            }
        }
    }

    /** Asks the user's phone to pay a new order with WeChat (payType 2: WeChat's pay link for it); returns its pay code. */
    public static String requestWeChatPay(String uname) {
        String payCode = CloudState.INSTANCE.createOrder(uname, new HashMap<>()).get("pay_code").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("payType", 2);
        data.addProperty("payUrl", "weixin://wxpay/bizpayurl?pr=" + payCode);
        instance.push(uname, "pay", data);
        return payCode;
    }

    /** Tells the user that a PC (resourceId) is free for the product now. */
    static void notifyReady(String uname, String productCode, String resourceId) {
        if (instance != null) {
            JsonObject data = new JsonObject();
            data.addProperty("productcode", productCode == null ? "" : productCode);
            data.addProperty("resourceid", resourceId);
            data.addProperty("pcode", PC_KIND);
            data.addProperty("login_name", uname);
            data.addProperty("is_rent_account", "0");
            instance.push(uname, TYPE_WAIT_SUCCESS, data);
        }
    }

    /** Tells the user that the restarting PC is up again (push_single_restart_finish): the PC as the app starts its stream. */
    static void notifyRestarted(String uname, JsonObject session) {
        if (instance != null) {
            JsonObject meal = new JsonObject();
            meal.add("cid", session.get("c_id"));
            meal.addProperty("c_type", "1");
            meal.add("productcode", session.get("productcode"));
            meal.addProperty("pcode", PC_KIND);
            meal.addProperty("login_name", uname);
            meal.addProperty("ip", System.getProperty("stream.control.host"));
            meal.add("innerip", session.get("server_info"));
            int port = Integer.parseInt(System.getProperty("stream.control.port"));
            meal.addProperty("centport", port);
            meal.addProperty("httpcentport", port);
            meal.addProperty("control_port", Integer.parseInt(System.getProperty("relay.control.port")));
            meal.addProperty("videoport", 47998);
            meal.addProperty("audioport", 48000);
            meal.addProperty("speed_port", 47999);
            meal.addProperty("cursorport", 47997);
            meal.add("session_key", session.get("session_key"));
            instance.push(uname, TYPE_RESTART_FINISH, meal);
        }
    }

    /** Gives the user notice that the PC in use shuts down in five minutes (push_single_cancellation_notice), as the operators do; false when the user has no PC or no link. */
    public static boolean noticeShutdown(String uname) {
        JsonObject data = new JsonObject();
        synchronized (CloudState.INSTANCE) {
            JsonObject session = CloudState.INSTANCE.sessions.get(uname);
            if (session == null) {
                return false;
            }
            data.addProperty("cid", session.get("c_id").getAsString());
            data.add("productcode", session.get("productcode"));
        }
        data.addProperty("login_name", uname);
        return instance.push(uname, TYPE_CANCEL_NOTICE, data);
    }

    private static String message(String cmd, JsonObject payload, Integer msgId) {
        JsonObject data = new JsonObject();
        data.add("data", payload);
        JsonObject ext = new JsonObject();
        if (msgId != null) {
            ext.addProperty("msgId", msgId);
        }
        JsonObject message = new JsonObject();
        message.addProperty("cmd", cmd);
        message.add("data", "heart".equals(cmd) || "invalid".equals(cmd) ? new JsonObject() : data);
        message.add("ext", ext);
        return message.toString();
    }

    private static String query(String resource, String name) {
        String raw = URI.create(resource).getRawQuery();
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
