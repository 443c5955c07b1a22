/*
 * Stand-in for the stream's control WebSocket on the cloud PC, that RtspConnection opens as
 * ws://host:controlPort/?sessionKey=K. It runs the handshake in its order (conn, initStateSync,
 * resolutionListGet, resolutionConfirm), answers heartbeats, keeps the clipboard, bitrate, mouse
 * and cursor settings of each session, and ends a client on connClose. State is in memory, one
 * Session per session key, kept across reconnects; a session ended by closeSession refuses conn.
 * register() points the system properties stream.control.host and stream.control.port at it.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspBitrateChangeRes;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspClipboardReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspCommonReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspNegotiateReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspReq;
import com.lornelia.games.communication.dlstream.rstp.io.data.RtspRes;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class StreamControlServer extends WebSocketServer {
    public static final int OK = 200;
    public static final int BAD_ORDER = 400;
    public static final int BAD_CLIENT = 401;
    public static final int NO_SESSION = 403;

    private static final int[][] RESOLUTIONS = {{1280, 720}, {1600, 900}, {1920, 1080}, {2560, 1440}};

    /** What the cloud PC knows of one session. */
    public static final class Session {
        public final String sessionKey;
        public final String sessionId = UUID.randomUUID().toString();
        public int connections;
        public int encodeWidth;
        public int encodeHeight;
        public int fps;
        public int bitrate;
        public int videoCode;
        public int audioChannels;
        public int width;
        public int height;
        public int mouseType;
        public int cursorChanges;
        public int idrRequests;
        public int resets;
        public int heartbeats;
        public int exits;
        public final List<String> clipboard = new ArrayList<>();
        public final List<String> received = new ArrayList<>();
        /** Cleared to let heartbeats go unanswered. */
        public volatile boolean answerHeartbeats = true;
        public boolean closed;

        Session(String sessionKey) {
            this.sessionKey = sessionKey;
        }
    }

    /** One open socket: its session, client id and handshake stage (1 conn .. 4 confirmed). */
    private static final class Client {
        final Session session;
        int clientId;
        int stage;

        Client(Session session) {
            this.session = session;
        }
    }

    private static StreamControlServer instance;
    private final Gson gson = new Gson();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private int nextClientId = 1;

    private StreamControlServer() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setReuseAddr(true);
        setDaemon(true);
    }

    static void register() {
        StreamControlServer control = new StreamControlServer();
        control.start();
        try {
            if (!control.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("stream control server did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        instance = control;
        System.setProperty("stream.control.host", "127.0.0.1");
        System.setProperty("stream.control.port", String.valueOf(control.getPort()));
    }

    /** The server that LocalServer.start() started. */
    public static StreamControlServer get() {
        return instance;
    }

    public synchronized Session session(String sessionKey) {
        return sessions.get(sessionKey);
    }

    /** Ends the session from the PC side: its clients get serverClose. */
    public synchronized void closeSession(String sessionKey) {
        Session session = sessions.get(sessionKey);
        if (session == null) {
            return;
        }
        session.closed = true;
        String message = answer("serverClose", OK, 0);
        for (WebSocket socket : getConnections()) {
            Client client = socket.getAttachment();
            if (client != null && client.session.sessionKey.equals(sessionKey)) {
                socket.send(message);
            }
        }
    }

    /** Drops every open control socket without a close handshake, as a lost network would. */
    public void dropConnections() {
        for (WebSocket socket : getConnections()) {
            socket.closeConnection(1006, "dropped");
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket socket, ClientHandshake handshake) {
        String key = query(handshake.getResourceDescriptor(), "sessionKey");
        if (key == null || key.isEmpty()) {
            return;
        }
        Session session = sessions.get(key);
        if (session == null) {
            session = new Session(key);
            sessions.put(key, session);
        }
        session.connections++;
        socket.setAttachment(new Client(session));
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket socket, Exception ex) {
    }

    @Override
    public synchronized void onMessage(WebSocket socket, String text) {
        Client client = socket.getAttachment();
        RtspCommonReq req = gson.fromJson(text, RtspCommonReq.class);
        if (req == null || req.getType() == null) {
            return;
        }
        String type = req.getType();
        if (client == null) {
            socket.send(answer(type, NO_SESSION, 0));
            return;
        }
        Session session = client.session;
        session.received.add(text);
        if (!"conn".equals(type) && client.stage == 0) {
            socket.send(answer(type, BAD_ORDER, 0));
            return;
        }
        if (!"conn".equals(type) && req.getClientId() != client.clientId) {
            socket.send(answer(type, BAD_CLIENT, client.clientId));
            return;
        }
        switch (type) {
            case "conn":
                RtspReq conn = gson.fromJson(text, RtspReq.class);
                if (session.closed || conn.getClientType() <= 0) {
                    socket.send(answer(type, NO_SESSION, client.clientId));
                    break;
                }
                if (client.stage != 0) {
                    socket.send(answer(type, BAD_ORDER, client.clientId));
                    break;
                }
                client.clientId = nextClientId++;
                client.stage = 1;
                RtspRes res = result(type, OK, client.clientId);
                res.setSessionId(session.sessionId);
                socket.send(gson.toJson(res));
                break;
            case "initStateSync":
                if (client.stage != 1) {
                    socket.send(answer(type, BAD_ORDER, client.clientId));
                    break;
                }
                RtspNegotiateReq init = gson.fromJson(text, RtspNegotiateReq.class);
                session.encodeWidth = init.getEncodeWidth();
                session.encodeHeight = init.getEncodeHeight();
                session.fps = init.getFps();
                session.bitrate = init.getBitrate();
                session.videoCode = init.getVideoCode();
                session.audioChannels = init.getAudioChannels();
                client.stage = 2;
                socket.send(answer(type, OK, client.clientId));
                break;
            case "resolutionListGet":
                if (client.stage != 2) {
                    socket.send(answer(type, BAD_ORDER, client.clientId));
                    break;
                }
                client.stage = 3;
                JsonObject list = gson.toJsonTree(result(type, OK, client.clientId)).getAsJsonObject();
                JsonArray resolutions = new JsonArray();
                for (int[] size : resolutions(session)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("width", size[0]);
                    item.addProperty("height", size[1]);
                    resolutions.add(item);
                }
                list.add("resolutionList", resolutions);
                socket.send(list.toString());
                break;
            case "resolutionConfirm":
                if (client.stage != 3 || !contains(resolutions(session), req.getVal1(), req.getVal2())) {
                    socket.send(answer(type, BAD_ORDER, client.clientId));
                    break;
                }
                session.width = req.getVal1();
                session.height = req.getVal2();
                client.stage = 4;
                socket.send(answer(type, OK, client.clientId));
                break;
            case "heartbeat":
                session.heartbeats++;
                if (session.answerHeartbeats) {
                    socket.send(answer(type, client.stage == 4 ? OK : BAD_ORDER, client.clientId));
                }
                break;
            case "cpboard":
                session.clipboard.add(gson.fromJson(text, RtspClipboardReq.class).getData());
                socket.send(answer(type, OK, client.clientId));
                break;
            case "birateChange":
                if (req.getVal1() <= 0) {
                    socket.send(answer(type, BAD_ORDER, client.clientId));
                    break;
                }
                session.bitrate = req.getVal1();
                RtspBitrateChangeRes bitrate = new RtspBitrateChangeRes();
                bitrate.setType(type);
                bitrate.setResult(OK);
                bitrate.setClientId(client.clientId);
                bitrate.setBitrate(session.bitrate);
                socket.send(gson.toJson(bitrate));
                break;
            case "mouseTypeChange":
                session.mouseType = req.getVal1();
                socket.send(answer(type, OK, client.clientId));
                break;
            case "cursorTypeChange":
                session.cursorChanges++;
                socket.send(answer(type, OK, client.clientId));
                break;
            case "iFrameReq":
                session.idrRequests++;
                socket.send(answer(type, OK, client.clientId));
                break;
            case "connReset":
                session.resets++;
                socket.send(answer(type, OK, client.clientId));
                break;
            case "connClose":
                session.exits++;
                socket.setAttachment(null);
                socket.close(1000, "connClose");
                break;
            default:
                // peripheralStateChange and other notices are kept in received, unanswered.
                break;
        }
    }

    private RtspRes result(String type, int result, int clientId) {
        RtspRes res = new RtspRes();
        res.setType(type);
        res.setResult(result);
        res.setClientId(clientId);
        return res;
    }

    private String answer(String type, int result, int clientId) {
        return gson.toJson(result(type, result, clientId));
    }

    /** The fixed list, plus the size the client asked for in initStateSync. */
    private static List<int[]> resolutions(Session session) {
        List<int[]> list = new ArrayList<>();
        for (int[] size : RESOLUTIONS) {
            list.add(size);
        }
        if (session.encodeWidth > 0 && session.encodeHeight > 0
                && !contains(list, session.encodeWidth, session.encodeHeight)) {
            list.add(new int[]{session.encodeWidth, session.encodeHeight});
        }
        return list;
    }

    private static boolean contains(List<int[]> list, int width, int height) {
        for (int[] size : list) {
            if (size[0] == width && size[1] == height) {
                return true;
            }
        }
        return false;
    }
    private static String query(String resource, String name) {
        int start = resource == null ? -1 : resource.indexOf('?');
        if (start < 0) {
            return null;
        }
        for (String pair : resource.substring(start + 1).split("&")) {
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
