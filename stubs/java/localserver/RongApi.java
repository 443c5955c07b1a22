/*
 * Stand-in for the Rong IM server that io.rong.imlib.RongIMClient talks to: tokens, chat room
 * membership, and messages relayed between the clients that joined a room (or to the one user of
 * a private conversation), kept in memory. Clients long-poll for their messages. register() points
 * the client here through the system property rong.server.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class RongApi {
    private static final long POLL_MILLIS = 2000;
    private static final Map<String, String> TOKENS = new HashMap<>();

    /** Room id to the joined users and, per user, the first message seq they receive. */
    private final Map<String, Map<String, Long>> rooms = new HashMap<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private long seq;

    private RongApi() {
    }

    static void register(LocalServer server) {
        RongApi api = new RongApi();
        server.route("/rong/connect", api::connect);
        server.route("/rong/chatroom/join", api::join);
        server.route("/rong/chatroom/quit", api::quit);
        server.route("/rong/message/send", api::send);
        server.route("/rong/message/poll", api::poll);
        System.setProperty("rong.server", server.baseUrl());
    }

    /** The IM token of the user, for the backend that hands tokens to the app. */
    public static synchronized String token(String userId) {
        for (Map.Entry<String, String> entry : TOKENS.entrySet()) {
            if (entry.getValue().equals(userId)) {
                return entry.getKey();
            }
        }
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, userId);
        return token;
    }

    private static String code(int code) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        return json.toJSONString();
    }

    private String connect(LocalServer.Request r) {
        String userId;
        synchronized (RongApi.class) {
            userId = TOKENS.get(JSON.parseObject(r.body).getString("token"));
        }
        if (userId == null) {
            return code(31004);
        }
        JSONObject json = JSON.parseObject(code(200));
        json.put("userId", userId);
        return json.toJSONString();
    }

    private synchronized String join(LocalServer.Request r) {
        JSONObject request = JSON.parseObject(r.body);
        String roomId = request.getString("roomId");
        if (roomId == null || roomId.isEmpty()) {
            return code(33003);
        }
        // the room's latest count messages are delivered to the joining user
        int count = request.getIntValue("count");
        long from = seq + 1;
        for (int i = messages.size() - 1; i >= 0 && count > 0; i--) {
            JSONObject message = messages.get(i);
            if ("CHATROOM".equals(message.getString("type")) && roomId.equals(message.getString("targetId"))) {
                from = message.getLongValue("seq");
                count--;
            }
        }
        rooms.computeIfAbsent(roomId, k -> new HashMap<>()).put(request.getString("userId"), from);
        notifyAll();
        return code(200);
    }

    private synchronized String quit(LocalServer.Request r) {
        JSONObject request = JSON.parseObject(r.body);
        Map<String, Long> members = rooms.get(request.getString("roomId"));
        if (members == null || members.remove(request.getString("userId")) == null) {
            return code(23406);
        }
        return code(200);
    }

    private synchronized String send(LocalServer.Request r) {
        JSONObject message = JSON.parseObject(r.body);
        String type = message.getString("type");
        String targetId = message.getString("targetId");
        if (type == null || targetId == null || message.getString("content") == null) {
            return code(33003);
        }
        if ("CHATROOM".equals(type)) {
            Map<String, Long> members = rooms.get(targetId);
            if (members == null || !members.containsKey(message.getString("userId"))) {
                return code(23406);
            }
        }
        message.put("senderUserId", message.remove("userId"));
        message.put("seq", ++seq);
        message.put("sentTime", System.currentTimeMillis());
        message.put("uid", UUID.randomUUID().toString());
        messages.add(message);
        notifyAll();
        JSONObject json = JSON.parseObject(code(200));
        json.put("seq", message.get("seq"));
        json.put("sentTime", message.get("sentTime"));
        json.put("uid", message.get("uid"));
        return json.toJSONString();
    }

    /**
     * The messages after seq "after" for the user: those of the rooms they are in (from when they
     * joined) and those sent to them, not their own. Waits a while for one when there is none.
     * after=-1 only answers the current seq.
     */
    private synchronized String poll(LocalServer.Request r) throws InterruptedException {
        String userId = r.query.get("userId");
        long after = Long.parseLong(r.query.getOrDefault("after", "-1"));
        JSONArray found = new JSONArray();
        long deadline = System.currentTimeMillis() + POLL_MILLIS;
        while (after >= 0) {
            for (JSONObject message : messages) {
                if (message.getLongValue("seq") > after && visible(message, userId)) {
                    found.add(message);
                }
            }
            long wait = deadline - System.currentTimeMillis();
            if (!found.isEmpty() || wait <= 0) {
                break;
            }
            wait(wait);
        }
        JSONObject json = JSON.parseObject(code(200));
        json.put("seq", seq);
        json.put("messages", found);
        return json.toJSONString();
    }

    private boolean visible(JSONObject message, String userId) {
        if (userId == null || userId.equals(message.getString("senderUserId"))) {
            return false;
        }
        String targetId = message.getString("targetId");
        if ("CHATROOM".equals(message.getString("type"))) {
            Map<String, Long> members = rooms.get(targetId);
            Long from = members == null ? null : members.get(userId);
            return from != null && message.getLongValue("seq") >= from;
        }
        return userId.equals(targetId);
    }
}
