/*
 * Stand-in for the game-relay control socket on the owner's cloud PC, that the voice module's
 * SendGameAccountToServer opens as ws://host:control_port/relay. Each client says who it is in
 * "init" (userId, owner, micId) and is answered "init"; the server keeps who is on the relay and
 * who holds control of the game: the owner hands control on (transferControl), the player gives
 * it back (forgoControl) or the owner takes it (retractControl); a mic leaving (offMic, or the
 * link closing) is told to everyone as updateRoom, and destroyRoom sends the others away (kick).
 * State is in memory. register() sets the system property relay.control.port.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class RelayControlServer extends WebSocketServer {

    /** One client on the relay. */
    public static final class Member {
        public volatile String userId;
        public volatile boolean owner;
        public volatile int micId;
        public volatile boolean applied;
        final WebSocket socket;

        Member(WebSocket socket) {
            this.socket = socket;
        }
    }

    private static RelayControlServer instance;
    private final CountDownLatch started = new CountDownLatch(1);
    private final List<Member> members = new ArrayList<>();
    /** Every message received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The user who plays the owner's game now, or null when the owner does. */
    private String controller;
    private boolean relayOpen;

    private RelayControlServer() {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setReuseAddr(true);
        setDaemon(true);
    }

    static void register() {
        RelayControlServer server = new RelayControlServer();
        server.start();
        try {
            if (!server.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("relay control server did not start");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        instance = server;
        System.setProperty("relay.control.port", String.valueOf(server.getPort()));
    }

    public static RelayControlServer get() {
        return instance;
    }

    public synchronized String controller() {
        return controller;
    }

    public synchronized boolean relayOpen() {
        return relayOpen;
    }

    /** The member with the user id, or null. */
    public synchronized Member member(String userId) {
        for (Member member : members) {
            if (userId != null && userId.equals(member.userId)) {
                return member;
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket socket, ClientHandshake handshake) {
        if (!"/relay".equals(handshake.getResourceDescriptor())) {
            socket.close(1008, "unknown path");
            return;
        }
        Member member = new Member(socket);
        members.add(member);
        socket.setAttachment(member);
    }

    @Override
    public synchronized void onClose(WebSocket socket, int code, String reason, boolean remote) {
        Member member = socket.getAttachment();
        if (member != null && members.remove(member)) {
            leave(member);
        }
    }

    @Override
    public void onError(WebSocket socket, Exception ex) {
    }

    @Override
    public synchronized void onMessage(WebSocket socket, String text) {
        Member member = socket.getAttachment();
        if (member == null) {
            return;
        }
        received.add(text);
        JsonObject msg = new JsonParser().parse(text).getAsJsonObject();
        String type = msg.has("type") ? msg.get("type").getAsString() : "";
        if (msg.has("micId")) {
            member.micId = msg.get("micId").getAsInt();
        }
        switch (type) {
            case "init":
                member.userId = msg.has("userId") ? msg.get("userId").getAsString() : null;
                member.owner = msg.has("owner") && msg.get("owner").getAsBoolean();
                socket.send(event("init").toString());
                updateRoom(false);
                break;
            case "sync":
                member.owner = msg.get("owner").getAsBoolean();
                break;
            case "relayOpenState":
                if (member.owner) {
                    relayOpen = msg.get("open").getAsBoolean();
                }
                break;
            case "applyControl":
                member.applied = !member.owner;
                break;
            case "transferControl":
                if (member.owner && msg.get("streamOpen").getAsBoolean()) {
                    transfer(member, msg.get("userId").getAsString());
                }
                break;
            case "forgoControl":
                if (member.userId != null && member.userId.equals(controller)) {
                    controller = null;
                    sendToOwners(event("forgoControl"));
                    socket.send(event("forgoControl").toString());
                }
                break;
            case "retractControl":
                if (member.owner && controller != null) {
                    Member player = member(controller);
                    controller = null;
                    if (player != null) {
                        player.socket.send(event("retractControl").toString());
                    }
                    socket.send(event("retractControl").toString());
                }
                break;
            case "offMic":
                member.micId = 0;
                leave(member);
                break;
            case "destroyRoom":
                if (member.owner) {
                    for (Member other : new ArrayList<>(members)) {
                        if (other != member) {
                            other.socket.send(event("kick").toString());
                        }
                    }
                    controller = null;
                    relayOpen = false;
                }
                break;
            default:
                break;
        }
    }

    /** The owner hands control to userId: both are told the outcome (status 1, or 0 when the user is not on the relay). */
    private void transfer(Member owner, String userId) {
        Member player = member(userId);
        JsonObject answer = event("transferControl");
        answer.addProperty("userId", userId);
        answer.addProperty("status", player != null && player.micId > 0 ? 1 : 0);
        if (player != null && player.micId > 0) {
            controller = userId;
            player.applied = false;
            player.socket.send(answer.toString());
        }
        owner.socket.send(answer.toString());
    }

    /** A member left its mic or the relay: control goes back to the owner and everyone hears of it. */
    private void leave(Member member) {
        if (member.userId != null && member.userId.equals(controller)) {
            controller = null;
        }
        member.applied = false;
        updateRoom(true);
    }

    /** Tells everyone the users on the relay's mics (the owner among them) and who holds control. */
    private void updateRoom(boolean remove) {
        JsonObject update = event("updateRoom");
        JsonArray users = new JsonArray();
        for (Member member : members) {
            if (member.userId != null && (member.owner || member.micId > 0)) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", member.userId);
                user.addProperty("control", member.owner ? controller == null : member.userId.equals(controller));
                users.add(user);
            }
        }
        update.add("user", users);
        update.addProperty("remove", remove);
        for (Member member : members) {
            if (member.userId != null) {
                member.socket.send(update.toString());
            }
        }
    }

    private void sendToOwners(JsonObject message) {
        for (Member member : members) {
            if (member.owner) {
                member.socket.send(message.toString());
            }
        }
    }

    private static JsonObject event(String type) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        return event;
    }
}
