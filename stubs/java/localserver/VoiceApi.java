/*
 * Stand-in for the voice-room backend that com.lanvivia.voicemodel calls (net.api.BaseApi): users
 * by token, room tabs and lists, rooms and their seats, gifts, packs and the crystal balance,
 * follow and fans, room admins, mute, group notices, reports, chests and the game relay, all kept
 * in memory, at the paths BaseApi declares. register() points the module here through the system
 * property voice.server.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.http.GET;
import retrofit2.http.POST;

public final class VoiceApi {
    private static final int OK = 100;
    /** Words the content check refuses; a test adds them. */
    public static final Set<String> BANNED_WORDS = new LinkedHashSet<>();
    private static final int SEATS = 8;
    private static final int START_CRYSTAL = 1000;

    private final String baseUrl;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> gifts = new LinkedHashMap<>();
    /** Gifts each user received: gift id to count. */
    private final Map<String, Map<Integer, Integer>> received = new HashMap<>();
    /** Packs each user holds: pack id to pack (gift and qty). */
    private final Map<String, Map<Integer, JSONObject>> packs = new HashMap<>();
    /** Every gift sent, oldest first: gift, crystals, sender, rewarder and time. */
    private final List<JSONObject> giftLog = new ArrayList<>();
    private final Map<String, JSONObject> groupNotices = new HashMap<>();
    private final Map<String, Set<String>> groupMuted = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final Map<String, JSONObject> chests = new HashMap<>();
    private int nextUid = 20001;
    private int nextRoomId = 300;
    private int nextPackId = 1;
    private int nextChestId = 1;

    /** A room: its info, seats, admins, muted users, online users and relay queue. */
    private static final class Room {
        final JSONObject info = new JSONObject(true);
        final JSONObject[] seats = new JSONObject[SEATS];
        final Set<String> managers = new LinkedHashSet<>();
        final Map<String, Long> forbidden = new LinkedHashMap<>();
        final Set<String> online = new LinkedHashSet<>();
        final List<JSONObject> relayQueue = new ArrayList<>();
        String tab;
        int tagId;
        int hot;
        boolean relayOpen;
        String connectIp;

        int id() {
            return info.getIntValue("roomId");
        }

        String owner() {
            return info.getJSONObject("owner").getString("uid");
        }
    }

    private VoiceApi(LocalServer server) {
        baseUrl = server.baseUrl();
        gift(1, "Rose", 1, "ff4060");
        gift(2, "Cake", 10, "ffa040");
        gift(3, "Rocket", 100, "4060ff").put("effect", baseUrl + EFFECT);
        gift(4, "Star", 0, "40c060");
        user("10001", "tk-10001", "Host Lin");
        user("10002", "tk-10002", "Host Mo");
        user("10003", "tk-10003", "Host Qi");
        room(101, "10001", "Music chat", "entertainment", 1, 1, 0);
        room(102, "10002", "Racing together", "game", 2, 2, 1);
        room(103, "10003", "Pet party", "group_entertainment", 1, 1, 2);
    }

    /** The voice module's API interface, read by name so that the server builds without it. */
    private static Class<?> baseApi;

    static void register(LocalServer server) {
        try {
            baseApi = Class.forName("com.lanvivia.voicemodel.net.api.BaseApi");
        } catch (ClassNotFoundException e) {
            return;
        }
        VoiceApi api = new VoiceApi(server);
        server.file(EFFECT, "application/octet-stream", effectMovie());
        // users
        server.route(path("login"), api::login);
        server.route(path("getUserInfo", 0), api::me);
        server.route(path("getUserInfo", 1), api::userInfo);
        server.route(path("getUserLevel"), r -> api.with(r, (me, q) -> ok(new JSONObject()
                .fluentPut("rich_level", new JSONObject().fluentPut("level", me.getIntValue("level")))
                .fluentPut("anchor_level", new JSONObject().fluentPut("level", me.getIntValue("level"))))));
        server.route(path("getMineDataInfo"), api::social);
        server.route(path("getUserCardInfo"), r -> api.with(r, (me, q) -> answer(200, "success",
                new JSONObject().fluentPut("product_info_name", ""))));
        server.route(path("getCardList"), r -> ok(new JSONArray()));
        server.route(path("getLiveTag"), api::liveTag);
        server.route(path("isWhiteList"), r -> ok(new JSONObject().fluentPut("result", true)));
        server.route(path("isRealName"), r -> ok(new JSONObject().fluentPut("is_real_name", realName(r.header("token")))));
        server.route(path("getFansWithOwner"), api::fansWithOwner);
        server.route(path("uploadFile"), r -> ok(api.baseUrl + "/voice/files/" + System.nanoTime() + ".png"));
        // follow and fans
        server.route(path("attention"), api::follow);
        server.route(path("attentionRobot"), r -> ok(null));
        server.route(path("getAttentionList"), r -> api.with(r, (me, q) -> api.followPage(api.following(me.getString("uid")))));
        server.route(path("getFansList"), r -> api.with(r, (me, q) -> api.followPage(api.fansOf(me.getString("uid")))));
        // wallet
        server.route(path("getCrystal"), r -> api.with(r, (me, q) -> ok(new JSONObject()
                .fluentPut("crystal", me.getIntValue("crystal")).fluentPut("income", me.getDoubleValue("income")))));
        server.route(path("getYundou"), r -> api.with(r, (me, q) -> ok(new JSONObject()
                .fluentPut("yundou", me.getIntValue("yundou")))));
        server.route(path("getPoints"), r -> api.with(r, (me, q) -> ok(me.getString("crystal"))));
        server.route(path("checkFirstRecharge"), r -> ok(new JSONObject().fluentPut("available", true)));
        server.route(path("payOrder"), r -> ok(new JSONObject().fluentPut("orderId", System.nanoTime())
                .fluentPut("status", 0)));
        server.route(path("loopPayOrder"), r -> fail(104, "order not paid"));
        // lists
        server.route(path("getRoomTabs"), r -> ok(new JSONArray()
                .fluentAdd(new JSONObject().fluentPut("name", "Fun").fluentPut("sign", "entertainment"))
                .fluentAdd(new JSONObject().fluentPut("name", "Games").fluentPut("sign", "game"))
                .fluentAdd(new JSONObject().fluentPut("name", "Groups").fluentPut("sign", "group_entertainment"))));
        server.route(path("banner"), api::banner);
        server.route(path("getEntertainRooms"), r -> api.roomPage(r, "entertainment", -1));
        server.route(path("getTabRank"), api::rank);
        server.route(path("getGroupTags"), r -> ok(api.tags()));
        server.route(path("getGroupRooms"), r -> api.roomPage(r, "group_entertainment", intOf(r, "tagId")));
        server.route(path("getTabGame"), r -> ok(api.tags()));
        server.route(path("getHotGame"), api::hotGame);
        server.route(path("getHotGameRoom"), r -> api.roomPage(r, "game", intOf(r, "tagId")));
        server.route(path("getRecommendLive"), api::recommendLive);
        server.route(path("getIgnoreTags"), r -> ok(new JSONArray()));
        server.route(path("getPersonsRoom"), r -> ok(new JSONArray()));
        server.route(path("getGameInfo"), r -> ok(game(intOf(r, "id"))));
        server.route(path("getGameList"), r -> {
            JSONArray games = new JSONArray();
            for (int id = 1; id <= 8; id++) {
                games.add(game(id));
            }
            return ok(games);
        });
        // rooms
        server.route(path("getRoomInfo"), api::roomInfo);
        server.route(path("createRoom"), api::createRoom);
        server.route(path("getMyRoom"), api::myRoom);
        server.route(path("uploadJoinRoom"), api::join);
        server.route(path("updateRoomInfo"), api::updateRoom);
        server.route(path("leaveRoom"), api::leave);
        server.route(path("getRoomTheme"), r -> ok(new JSONObject().fluentPut("name", "Classic")));
        server.route(path("getRoomBgList"), r -> ok(new JSONArray()));
        server.route(path("getHotValue"), r -> api.inRoom(r, (me, room) -> ok(new JSONObject().fluentPut("value", room.hot))));
        server.route(path("clearHotValue"), api::clearHot);
        server.route(path("getVoiceRoomUsers"), api::roomUsers);
        server.route(path("getRoomCrystalUser"), r -> api.inRoom(r, (me, room) -> ok(new JSONArray())));
        server.route(path("getSeatCrystal"), r -> ok(new JSONArray()));
        server.route(path("getRoomSessionKey"), r -> ok(Long.toHexString(System.nanoTime())));
        server.route(path("uploadRoomLiveData"), r -> ok(null));
        server.route(path("uploadRoomIm"), r -> ok(null));
        server.route(path("getRoomManagers"), api::roomManagers);
        server.route(path("isManager"), r -> api.inRoom(r, (me, room) ->
                ok(room.managers.contains(api.form(r).get("uid")))));
        server.route(path("checkBlackList"), r -> ok(new JSONObject()));
        server.route(path("forbidden"), api::forbid);
        server.route(path("cancelRoomForbidden"), api::cancelForbid);
        server.route(path("getForbiddenList"), api::forbiddenList);
        // seats
        server.route(path("getRoomSeats"), r -> api.inRoom(r, (me, room) -> ok(seats(room))));
        server.route(path("operateSeat"), api::operateSeat);
        server.route(path("leaveSeat"), api::leaveSeat);
        // admins, group mute and notices, reports
        server.route(path("getManagerList"), api::managerList);
        server.route(path("addManager"), r -> api.manager(r, true));
        server.route(path("deleteManager"), r -> api.manager(r, false));
        server.route(path("setNotalk"), api::groupMute);
        server.route(path("cancelGroupForbidden"), api::groupUnmute);
        server.route(path("setGroupNotice"), api::groupNotice);
        server.route(path("report"), api::report);
        server.route(path("validateContent"), r -> {
            String content = api.form(r).get("content");
            for (String word : BANNED_WORDS) {
                if (content != null && content.contains(word)) return fail(112, "content refused");
            }
            return ok(null);
        });
        // gifts
        server.route(path("getGiftList"), r -> ok(new JSONObject().fluentPut("current_page", 1)
                .fluentPut("data", new JSONArray(new ArrayList<>(api.gifts.values())))));
        server.route(path("getGiftGroupConfig"), r -> ok(new JSONArray()));
        server.route(path("getPackGift"), r -> api.with(r, (me, q) -> ok(new JSONArray(
                new ArrayList<>(api.packsOf(me.getString("uid")).values())))));
        server.route(path("reward"), api::reward);
        server.route(path("sendPackGift"), api::sendPack);
        server.route(path("getGiftWall"), api::giftWall);
        server.route(path("getUnOwnedGifts"), api::unowned);
        server.route(path("getGiftRecords"), api::giftRecords);
        // chests, envelopes, lottery
        server.route(path("upLoadChest"), api::uploadChest);
        server.route(path("openChest"), api::openChest);
        server.route(path("getEnvelopeInfo"), r -> fail(404, "no envelope"));
        server.route(path("getLuckDraw"), r -> ok(new JSONArray()));
        // relay
        server.route(path("uploadConnectIp"), api::connectIp);
        server.route(path("getConnectIp"), api::connect);
        server.route(path("setRelayState"), api::relayState);
        server.route(path("applyRelay"), api::relayApply);
        server.route(path("operateRelayApply"), api::relayOperate);
        server.route(path("abortRelay"), api::relayAbort);
        server.route(path("getRelayQueue"), r -> api.inRoom(r, (me, room) -> ok(new JSONArray(new ArrayList<>(room.relayQueue)))));
        System.setProperty("voice.server", api.baseUrl + "/");
    }

    /** The path of a BaseApi method (with argCount parameters when the name is overloaded). */
    private static String path(String method, int... argCount) {
        for (Method m : baseApi.getMethods()) {
            if (m.getName().equals(method) && (argCount.length == 0 || m.getParameterCount() == argCount[0])) {
                GET get = m.getAnnotation(GET.class);
                return "/" + (get != null ? get.value() : m.getAnnotation(POST.class).value());
            }
        }
        throw new IllegalArgumentException(method);
    }

    // answers

    private static String answer(int code, String message, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("message", message);
        json.put("data", data);
        json.put("date", System.currentTimeMillis() / 1000);
        // Plain JSON for the app's Gson: a value listed twice is written twice, not as a $ref.
        return JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static String ok(Object data) {
        return answer(OK, "success", data);
    }

    private static String fail(int code, String message) {
        return answer(code, message, null);
    }

    /** Query and form fields of a request, or the fields of its JSON body. */
    private Map<String, String> form(LocalServer.Request r) {
        Map<String, String> fields = new HashMap<>(r.query);
        String body = r.body == null ? "" : r.body.trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                fields.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        } else if (!body.isEmpty() && !body.startsWith("--")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }

    private static int intOf(LocalServer.Request r, String name) {
        String value = r.query.get(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static int toInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private interface UserCall {
        String call(JSONObject me, Map<String, String> fields);
    }

    private interface RoomCall {
        String call(JSONObject me, Room room);
    }

    /** Runs the call as the user the request's token names (a new user for a new token). */
    private synchronized String with(LocalServer.Request r, UserCall call) {
        String token = r.header("token");
        if (token == null || token.isEmpty()) {
            return fail(401, "not signed in");
        }
        String uid = tokens.get(token);
        if (uid == null) {
            uid = String.valueOf(nextUid++);
            user(uid, token, "User " + uid);
        }
        return call.call(users.get(uid), form(r));
    }

    private synchronized String inRoom(LocalServer.Request r, RoomCall call) {
        return with(r, (me, f) -> {
            Room room = rooms.get(toInt(f.get("roomId"), -1));
            return room == null ? fail(404, "room not found") : call.call(me, room);
        });
    }

    // seed data

    private JSONObject user(String uid, String token, String name) {
        JSONObject user = new JSONObject(true);
        user.put("uid", uid);
        user.put("userId", uid);
        user.put("realName", name);
        user.put("userName", name);
        user.put("avatar", baseUrl + "/voice/files/avatar-" + uid + ".png");
        user.put("level", 1);
        user.put("crystal", START_CRYSTAL);
        user.put("yundou", 0);
        user.put("income", 0);
        user.put("rongyunToken", RongApi.token(uid));
        users.put(uid, user);
        tokens.put(token, uid);
        return user;
    }

    private JSONObject gift(int id, String name, int crystal, String colour) {
        return gifts.computeIfAbsent(id, k -> new JSONObject(true).fluentPut("id", id).fluentPut("name", name).fluentPut("crystal", crystal)
                .fluentPut("img_url", baseUrl + "/voice/files/gift-" + colour + ".png").fluentPut("effect", "")
                .fluentPut("full_screen", 0).fluentPut("status", 1));
    }

    /** The Rocket's effect: an SVGA 2 movie (zlib of MovieEntity, its params 300x300, 20 fps, 10 frames). */
    private static final String EFFECT = "/voice/files/gift-rocket.zz";

    private static byte[] effectMovie() {
        java.nio.ByteBuffer params = java.nio.ByteBuffer.allocate(14).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        params.put((byte) 0x0d).putFloat(300f).put((byte) 0x15).putFloat(300f).put((byte) 0x18).put((byte) 20)
                .put((byte) 0x20).put((byte) 10);
        byte[] movie = new byte[2 + 14];
        movie[0] = 0x12;
        movie[1] = 14;
        System.arraycopy(params.array(), 0, movie, 2, 14);
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(movie);
        deflater.finish();
        byte[] out = new byte[64];
        return java.util.Arrays.copyOf(out, deflater.deflate(out));
    }

    private static JSONObject game(int id) {
        return new JSONObject(true).fluentPut("productid", id).fluentPut("productcode", "PRODUCT" + id)
                .fluentPut("name", "Game " + id).fluentPut("game_name", "Game " + id)
                .fluentPut("service_name", "Game " + id).fluentPut("pic_service_main", "");
    }

    private Room room(int id, String owner, String name, String tab, int roomType, int subType, int tagId) {
        Room room = new Room();
        room.tab = tab;
        room.tagId = tagId;
        room.info.put("roomId", id);
        room.info.put("roomName", name);
        room.info.put("owner", users.get(owner));
        room.info.put("room_type", roomType);
        room.info.put("room_sub_type", subType);
        room.info.put("replay_status", 0);
        room.info.put("logo", baseUrl + "/voice/files/room-" + id + ".png");
        room.info.put("notice", "");
        room.info.put("proclamation", "");
        room.info.put("background", "");
        room.info.put("gameId", roomType == 2 ? 7 : 0);
        room.info.put("gameName", roomType == 2 ? "Game 7" : "");
        for (int i = 0; i < SEATS; i++) {
            room.seats[i] = new JSONObject(true).fluentPut("seatIndex", i + 1).fluentPut("userId", "")
                    .fluentPut("lock", 0).fluentPut("mute", 0);
        }
        rooms.put(id, room);
        return room;
    }

    // users and follow

    private String login(LocalServer.Request r) {
        Map<String, String> f = form(r);
        String name = f.get("userName");
        if (name == null || name.isEmpty() || f.get("password") == null || f.get("password").isEmpty()) {
            return fail(101, "user name and password are required");
        }
        synchronized (this) {
            String token = "tk-" + name;
            if (!tokens.containsKey(token)) {
                user(String.valueOf(nextUid++), token, name);
            }
            return ok(token);
        }
    }

    private String me(LocalServer.Request r) {
        return with(r, (me, f) -> {
            JSONObject user = (JSONObject) me.clone();
            Room own = ownRoom(me.getString("uid"));
            if (own != null) {
                user.put("room", own.info);
            }
            return ok(user);
        });
    }

    private JSONObject userInfo(JSONObject me, String uid) {
        JSONObject user = users.get(uid);
        if (user == null) {
            return null;
        }
        return new JSONObject(true).fluentPut("userId", uid).fluentPut("realname", user.getString("realName"))
                .fluentPut("avatar", user.getString("avatar")).fluentPut("fans", fansOf(uid).size())
                .fluentPut("attention", following(uid).size())
                .fluentPut("myAttention", me != null && following(me.getString("uid")).contains(uid))
                .fluentPut("rich_level", 1).fluentPut("anchor_level", 1).fluentPut("vip_grade", "0")
                .fluentPut("sexStr", "").fluentPut("tags", new JSONArray());
    }

    /** 1 when the app's account the token signs in (the app hands its session token on) has given its real name, else 0. */
    private static int realName(String token) {
        CloudState state = CloudState.INSTANCE;
        synchronized (state) {
            com.google.gson.JsonObject account = state.accounts.get(state.user(token));
            return account != null && account.has("is_real_name") ? account.get("is_real_name").getAsInt() : 0;
        }
    }

    private String userInfo(LocalServer.Request r) {
        return with(r, (me, f) -> {
            JSONObject info = userInfo(me, f.get("uid"));
            return info == null ? fail(404, "user not found") : ok(info);
        });
    }

    private String social(LocalServer.Request r) {
        return with(r, (me, f) -> ok(new JSONObject().fluentPut("fans", fansOf(me.getString("uid")).size())
                .fluentPut("attention", following(me.getString("uid")).size())
                .fluentPut("crystal", me.getIntValue("crystal"))));
    }

    private String liveTag(LocalServer.Request r) {
        JSONObject roomNum = new JSONObject();
        for (Room room : rooms.values()) {
            if (room.info.getIntValue("gameId") != 0) {
                String code = "PRODUCT" + room.info.getIntValue("gameId");
                roomNum.put(code, String.valueOf(toInt(roomNum.getString(code), 0) + 1));
            }
        }
        return ok(new JSONObject().fluentPut("gameRoomNum", roomNum).fluentPut("gameUserNum", new JSONObject()));
    }

    private Set<String> following(String uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private Set<String> fansOf(String uid) {
        Set<String> fans = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    private String follow(LocalServer.Request r) {
        return with(r, (me, f) -> {
            String target = f.get("uid");
            if (!users.containsKey(target)) {
                return fail(404, "user not found");
            }
            if (target.equals(me.getString("uid"))) {
                return fail(102, "cannot follow yourself");
            }
            following(me.getString("uid")).add(target);
            return ok(null);
        });
    }

    private String fansWithOwner(LocalServer.Request r) {
        return with(r, (me, f) -> {
            JSONObject user = users.get(f.get("uid"));
            if (user == null) {
                return fail(404, "user not found");
            }
            boolean fan = following(f.get("uid")).contains(f.get("ownerUid"));
            return ok(((JSONObject) user.clone()).fluentPut("fansGroup", fan).fluentPut("in_my_attention_list",
                    following(me.getString("uid")).contains(f.get("uid"))));
        });
    }

    private String followPage(Set<String> uids) {
        JSONArray data = new JSONArray();
        for (String uid : uids) {
            data.add(new JSONObject(true).fluentPut("user_id", Long.parseLong(uid)).fluentPut("user", userInfo(null, uid))
                    .fluentPut("online", 0).fluentPut("isFansGroup", 0).fluentPut("intimacy", 0));
        }
        return ok(new JSONObject(true).fluentPut("current_page", 1).fluentPut("last_page", 1)
                .fluentPut("total", data.size()).fluentPut("data", data));
    }

    // lists

    private String banner(LocalServer.Request r) {
        JSONArray list = new JSONArray();
        list.add(new JSONObject(true).fluentPut("id", 1).fluentPut("name", "Weekly events")
                .fluentPut("img_url", baseUrl + "/voice/files/banner-1.png").fluentPut("url", baseUrl + "/voice/events")
                .fluentPut("url_type", 1));
        return ok(list);
    }

    private JSONArray tags() {
        JSONArray list = new JSONArray();
        String[] names = {"All", "Pets", "Chat"};
        for (int i = 0; i < names.length; i++) {
            list.add(new JSONObject(true).fluentPut("id", i).fluentPut("name", names[i]));
        }
        return list;
    }

    private JSONObject listItem(Room room) {
        JSONObject owner = room.info.getJSONObject("owner");
        return new JSONObject(true).fluentPut("id", room.id()).fluentPut("room_name", room.info.getString("roomName"))
                .fluentPut("room_type", room.info.getIntValue("room_type"))
                .fluentPut("room_sub_type", room.info.getIntValue("room_sub_type"))
                .fluentPut("logo", room.info.getString("logo")).fluentPut("hotValue", room.hot)
                .fluentPut("status", 1).fluentPut("user", owner).fluentPut("user_id", toInt(owner.getString("uid"), 0))
                .fluentPut("user_name", owner.getString("realName")).fluentPut("game_id", room.info.getIntValue("gameId"))
                .fluentPut("game_name", room.info.getString("gameName"))
                .fluentPut("game", room.info.getIntValue("gameId") == 0 ? null : game(room.info.getIntValue("gameId")));
    }

    /** A page of the rooms of a tab (and tag, when given), the hottest first. */
    private synchronized String roomPage(LocalServer.Request r, String tab, int tagId) {
        return ok(roomList(Math.max(1, intOf(r, "page")), Math.max(1, intOf(r, "size") == 0 ? 10 : intOf(r, "size")),
                tab, tagId));
    }

    private JSONObject roomList(int page, int size, String tab, int tagId) {
        List<Room> matching = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.tab.equals(tab) && (tagId <= 0 || room.tagId == tagId)) {
                matching.add(room);
            }
        }
        matching.sort((a, b) -> b.hot - a.hot);
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            data.add(listItem(matching.get(i)));
        }
        return new JSONObject(true).fluentPut("current_page", page).fluentPut("total", matching.size())
                .fluentPut("data", data);
    }

    private synchronized String rank(LocalServer.Request r) {
        List<JSONObject> sorted = new ArrayList<>(users.values());
        sorted.sort((a, b) -> b.getIntValue("income") - a.getIntValue("income"));
        JSONArray ranking = new JSONArray();
        for (JSONObject user : sorted.subList(0, Math.min(3, sorted.size()))) {
            ranking.add(new JSONObject().fluentPut("avatar", user.getString("avatar")));
        }
        return ok(new JSONObject().fluentPut("starLight", new JSONObject().fluentPut("ranking", ranking))
                .fluentPut("wealth", new JSONObject().fluentPut("ranking", ranking)));
    }

    /** The game tab: one channel per game tag, its hottest rooms first, and a page of all game rooms. */
    private synchronized String hotGame(LocalServer.Request r) {
        JSONArray channels = new JSONArray();
        for (Object tag : tags()) {
            int tagId = ((JSONObject) tag).getIntValue("id");
            if (tagId <= 0) {
                continue;
            }
            JSONObject top = roomList(1, 4, "game", tagId);
            channels.add(new JSONObject(true).fluentPut("channel", new JSONObject(true).fluentPut("id", tagId)
                    .fluentPut("name", ((JSONObject) tag).getString("name")).fluentPut("url", ""))
                    .fluentPut("total", top.getIntValue("total")).fluentPut("list", top.getJSONArray("data")));
        }
        JSONObject recommend = roomList(Math.max(1, intOf(r, "page")),
                Math.max(1, intOf(r, "size") == 0 ? 10 : intOf(r, "size")), "game", -1);
        return ok(new JSONObject(true).fluentPut("channel", channels).fluentPut("recommendList", recommend));
    }

    private synchronized String recommendLive(LocalServer.Request r) {
        for (Room room : rooms.values()) {
            if (room.info.getIntValue("room_type") == 2) {
                return ok(new JSONObject().fluentPut("id", room.id()));
            }
        }
        return fail(404, "no live room");
    }

    // rooms

    private Room ownRoom(String uid) {
        for (Room room : rooms.values()) {
            if (room.owner().equals(uid)) {
                return room;
            }
        }
        return null;
    }

    private String roomInfo(LocalServer.Request r) {
        return inRoom(r, (me, room) -> ok(new JSONObject(true).fluentPut("room", room.info)
                .fluentPut("game", room.info.getIntValue("gameId") == 0 ? null : game(room.info.getIntValue("gameId")))));
    }

    private String myRoom(LocalServer.Request r) {
        return with(r, (me, f) -> {
            Room room = ownRoom(me.getString("uid"));
            return room == null ? fail(404, "no room yet") : ok(room.info);
        });
    }

    /** Opens the caller's room (one a user): a chat room (type 1) or a game room (type 2). */
    private String createRoom(LocalServer.Request r) {
        return with(r, (me, f) -> {
            if (ownRoom(me.getString("uid")) != null) {
                return fail(103, "you already have a room");
            }
            String name = f.get("roomName");
            if (name == null || name.trim().isEmpty()) {
                return fail(101, "room name is required");
            }
            int type = toInt(f.get("roomType"), 1);
            Room room = room(nextRoomId++, me.getString("uid"), name.trim(), type == 2 ? "game" : "entertainment",
                    type, type == 2 ? 2 : 1, 0);
            applyEdit(room, f);
            return ok(room.info);
        });
    }

    private static void applyEdit(Room room, Map<String, String> f) {
        if (f.get("roomName") != null && !f.get("roomName").trim().isEmpty()) {
            room.info.put("roomName", f.get("roomName").trim());
        }
        if (f.get("avatar") != null) {
            room.info.put("logo", f.get("avatar"));
        }
        if (f.get("background") != null) {
            room.info.put("background", f.get("background"));
        }
        if (f.get("proclamation") != null) {
            room.info.put("proclamation", f.get("proclamation"));
        }
        int gameId = toInt(f.get("gameId"), -1);
        if (gameId > 0) {
            room.info.put("gameId", gameId);
            room.info.put("gameName", "Game " + gameId);
            room.info.put("startGameId", gameId);
            room.info.put("startGameName", "Game " + gameId);
        }
    }

    /** Edits the caller's own room. */
    private String updateRoom(LocalServer.Request r) {
        return with(r, (me, f) -> {
            Room room = ownRoom(me.getString("uid"));
            if (room == null) {
                return fail(404, "no room yet");
            }
            applyEdit(room, f);
            return ok(null);
        });
    }

    private String join(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            room.online.add(me.getString("uid"));
            return ok(new JSONObject().fluentPut("hasFreeGift", gifts.values().stream()
                    .anyMatch(g -> g.getIntValue("crystal") == 0)).fluentPut("hasChatEffect", false));
        });
    }

    /** Leaves the room and any seat held in it; answers the stay's summary. */
    private String leave(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            String uid = me.getString("uid");
            room.online.remove(uid);
            for (JSONObject seat : room.seats) {
                if (uid.equals(seat.getString("userId"))) {
                    clear(seat);
                }
            }
            room.relayQueue.removeIf(b -> uid.equals(b.getString("uid")));
            return ok(new JSONObject().fluentPut("personNum", room.online.size()).fluentPut("duration", 0)
                    .fluentPut("attentionNum", fansOf(room.owner()).size()).fluentPut("starlightNum", room.hot));
        });
    }

    private String roomUsers(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            JSONArray list = new JSONArray();
            for (String uid : room.online) {
                list.add(users.get(uid));
            }
            return ok(new JSONObject().fluentPut("num", list.size()).fluentPut("list", list));
        });
    }

    private boolean canManage(Room room, String uid) {
        return room.owner().equals(uid) || room.managers.contains(uid);
    }

    private String clearHot(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            if (!canManage(room, me.getString("uid"))) {
                return fail(403, "only the owner or an admin may do this");
            }
            room.hot = 0;
            return ok(null);
        });
    }

    // seats

    private static JSONObject seats(Room room) {
        JSONObject map = new JSONObject(true);
        for (JSONObject seat : room.seats) {
            map.put(String.valueOf(seat.getIntValue("seatIndex")), seat);
        }
        return map;
    }

    private static void clear(JSONObject seat) {
        seat.put("userId", "");
        seat.put("userName", null);
        seat.put("userAvatar", null);
        seat.put("mute", 0);
    }

    /**
     * 1 takes a free, unlocked seat (leaving the caller's other seat); 2 leaves the caller's own seat;
     * 3 locks, 4 unlocks, 5 mutes or unmutes, 6 moves the user off: those need the owner or an admin.
     */
    private String operateSeat(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            Map<String, String> f = form(r);
            int index = toInt(f.get("seatIndex"), -1);
            // Seats are numbered from 1, as the app counts them.
            if (index < 1 || index > SEATS) {
                return fail(101, "no such seat");
            }
            JSONObject seat = room.seats[index - 1];
            String uid = me.getString("uid");
            int op = toInt(f.get("op"), 0);
            switch (op) {
                case 1:
                    if (seat.getIntValue("lock") == 1) {
                        return fail(105, "the seat is locked");
                    }
                    if (!seat.getString("userId").isEmpty() && !uid.equals(seat.getString("userId"))) {
                        return fail(106, "the seat is taken");
                    }
                    for (JSONObject other : room.seats) {
                        if (uid.equals(other.getString("userId"))) {
                            clear(other);
                        }
                    }
                    seat.put("userId", uid);
                    seat.put("userName", me.getString("realName"));
                    seat.put("userAvatar", me.getString("avatar"));
                    break;
                case 2:
                    if (!uid.equals(seat.getString("userId"))) {
                        return fail(107, "not your seat");
                    }
                    clear(seat);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    if (!canManage(room, uid)) {
                        return fail(403, "only the owner or an admin may do this");
                    }
                    if (op == 3 || op == 4) {
                        seat.put("lock", op == 3 ? 1 : 0);
                        if (op == 3) {
                            clear(seat);
                        }
                    } else if (seat.getString("userId").isEmpty()) {
                        return fail(108, "the seat is empty");
                    } else if (op == 5) {
                        seat.put("mute", seat.getIntValue("mute") == 1 ? 0 : 1);
                    } else {
                        clear(seat);
                    }
                    break;
                default:
                    return fail(101, "unknown operation");
            }
            return ok(seats(room));
        });
    }

    private String leaveSeat(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            Map<String, String> f = form(r);
            int index = toInt(f.get("seatIndex"), -1);
            // Seats are numbered from 1, as the app counts them.
            if (index < 1 || index > SEATS) {
                return fail(101, "no such seat");
            }
            JSONObject seat = room.seats[index - 1];
            String target = f.get("userId") == null ? me.getString("uid") : f.get("userId");
            if (!target.equals(seat.getString("userId"))) {
                return fail(107, "the user is not on this seat");
            }
            if (!target.equals(me.getString("uid")) && !canManage(room, me.getString("uid"))) {
                return fail(403, "only the owner or an admin may do this");
            }
            clear(seat);
            return ok(seats(room));
        });
    }

    // admins and mute

    private String roomManagers(LocalServer.Request r) {
        return inRoom(r, (me, room) -> ok(managerList(room, false)));
    }

    private JSONArray managerList(Room room, boolean asManagerModel) {
        JSONArray list = new JSONArray();
        for (String uid : room.managers) {
            JSONObject user = users.get(uid);
            list.add(asManagerModel ? new JSONObject().fluentPut("is_super", 0).fluentPut("user", user)
                    : new JSONObject(true).fluentPut("id", toInt(uid, 0)).fluentPut("room_id", room.id())
                    .fluentPut("user_id", Long.parseLong(uid)).fluentPut("user", user));
        }
        return list;
    }

    /** The admins of the caller's own room. */
    private String managerList(LocalServer.Request r) {
        return with(r, (me, f) -> {
            Room room = ownRoom(me.getString("uid"));
            return ok(room == null ? new JSONArray() : managerList(room, true));
        });
    }

    /** Only a room's owner adds or removes its admins; the owner is no admin of their own room. */
    private String manager(LocalServer.Request r, boolean add) {
        return with(r, (me, f) -> {
            Room room = ownRoom(me.getString("uid"));
            if (room == null) {
                return fail(403, "only a room owner has admins");
            }
            String uid = f.get("user_id");
            if (!users.containsKey(uid)) {
                return fail(404, "user not found");
            }
            if (uid.equals(me.getString("uid"))) {
                return fail(102, "the owner is not an admin");
            }
            if (add ? !room.managers.add(uid) : !room.managers.remove(uid)) {
                return fail(109, add ? "already an admin" : "not an admin");
            }
            return ok(null);
        });
    }

    /** type 1 mutes the user's chat in the room for a day, type 0 lifts it; owner or admin only. */
    private String forbid(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            Map<String, String> f = form(r);
            String uid = f.get("uid");
            if (!canManage(room, me.getString("uid"))) {
                return fail(403, "only the owner or an admin may do this");
            }
            if (room.owner().equals(uid)) {
                return fail(102, "the owner cannot be muted");
            }
            if (toInt(f.get("type"), 1) == 0) {
                room.forbidden.remove(uid);
            } else {
                room.forbidden.put(uid, System.currentTimeMillis() + 24L * 3600 * 1000);
            }
            return ok(null);
        });
    }

    private String cancelForbid(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            if (!canManage(room, me.getString("uid"))) {
                return fail(403, "only the owner or an admin may do this");
            }
            return room.forbidden.remove(form(r).get("uid")) == null ? fail(109, "not muted") : ok(null);
        });
    }

    private String forbiddenList(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Long> e : room.forbidden.entrySet()) {
                list.add(new JSONObject().fluentPut("user", users.get(e.getKey()))
                        .fluentPut("expire", String.valueOf(e.getValue() / 1000)));
            }
            return ok(list);
        });
    }

    private String groupMute(LocalServer.Request r) {
        return with(r, (me, f) -> {
            if (toInt(f.get("duration"), 0) <= 0) {
                return fail(101, "duration is required");
            }
            groupMuted.computeIfAbsent(f.get("targetId"), k -> new LinkedHashSet<>()).add(f.get("userId"));
            return ok(null);
        });
    }

    private String groupUnmute(LocalServer.Request r) {
        return with(r, (me, f) -> {
            Set<String> muted = groupMuted.get(f.get("groupId"));
            return muted != null && muted.remove(f.get("userId")) ? ok(null) : fail(109, "not muted");
        });
    }

    private String groupNotice(LocalServer.Request r) {
        return with(r, (me, f) -> {
            if (f.get("content") == null || f.get("content").trim().isEmpty()) {
                return fail(101, "notice is empty");
            }
            groupNotices.put(r.query.get("groupCode"), new JSONObject().fluentPut("content", f.get("content"))
                    .fluentPut("uid", me.getString("uid")));
            return ok(null);
        });
    }

    private String report(LocalServer.Request r) {
        return with(r, (me, f) -> {
            if (!users.containsKey(f.get("uid"))) {
                return fail(404, "user not found");
            }
            reports.add(new JSONObject(new LinkedHashMap<String, Object>(f)).fluentPut("from", me.getString("uid")));
            return ok(null);
        });
    }

    // gifts

    private Map<Integer, JSONObject> packsOf(String uid) {
        return packs.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private void receive(String uid, int giftId, int num) {
        received.computeIfAbsent(uid, k -> new LinkedHashMap<>()).merge(giftId, num, Integer::sum);
    }

    private void logGift(JSONObject sender, JSONObject target, JSONObject gift, int num) {
        giftLog.add(new JSONObject(true).fluentPut("name", gift.getString("name"))
                .fluentPut("img_url", gift.getString("img_url")).fluentPut("crystal", gift.getIntValue("crystal") * num)
                .fluentPut("created_at", String.valueOf(System.currentTimeMillis() / 1000))
                .fluentPut("sender", userInfo(null, sender.getString("uid")))
                .fluentPut("rewarder", userInfo(null, target.getString("uid"))));
    }

    /** A page of the gifts the user received (type 0) or sent (type 1), newest first. */
    private String giftRecords(LocalServer.Request r) {
        return with(r, (me, f) -> {
            String side = toInt(f.get("type"), 0) == 0 ? "rewarder" : "sender";
            List<JSONObject> mine = new ArrayList<>();
            for (int i = giftLog.size() - 1; i >= 0; i--) {
                if (me.getString("uid").equals(giftLog.get(i).getJSONObject(side).getString("userId"))) {
                    mine.add(giftLog.get(i));
                }
            }
            int page = Math.max(1, toInt(f.get("page"), 1));
            int size = Math.max(1, toInt(f.get("size"), 10));
            JSONArray data = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                data.add(mine.get(i));
            }
            return ok(new JSONObject(true).fluentPut("data", data));
        });
    }

    /** Sends num of a gift: its cost comes off the sender's crystals, and the room gets the heat. */
    private String reward(LocalServer.Request r) {
        return with(r, (me, f) -> {
            JSONObject gift = gifts.get(toInt(f.get("giftId"), -1));
            JSONObject target = users.get(f.get("toUid"));
            int num = toInt(f.get("num"), 0);
            if (gift == null || target == null) {
                return fail(404, "gift or user not found");
            }
            if (num <= 0) {
                return fail(101, "count must be positive");
            }
            int cost = gift.getIntValue("crystal") * num;
            if (me.getIntValue("crystal") < cost) {
                return fail(110, "not enough crystals");
            }
            me.put("crystal", me.getIntValue("crystal") - cost);
            target.put("income", target.getDoubleValue("income") + cost / 10.0);
            receive(target.getString("uid"), gift.getIntValue("id"), num);
            logGift(me, target, gift, num);
            Room room = rooms.get(toInt(f.get("roomId"), -1));
            if (room != null) {
                room.hot += cost;
            }
            return ok(new JSONObject().fluentPut("crystal", me.getIntValue("crystal")));
        });
    }

    private String sendPack(LocalServer.Request r) {
        return with(r, (me, f) -> {
            JSONObject pack = packsOf(me.getString("uid")).get(toInt(f.get("packId"), -1));
            JSONObject target = users.get(f.get("toUid"));
            int num = toInt(f.get("num"), 0);
            if (pack == null || target == null) {
                return fail(404, "pack or user not found");
            }
            if (num <= 0 || pack.getIntValue("qty") < num) {
                return fail(111, "not enough in the pack");
            }
            pack.put("qty", pack.getIntValue("qty") - num);
            if (pack.getIntValue("qty") == 0) {
                packsOf(me.getString("uid")).remove(pack.getIntValue("id"));
            }
            receive(target.getString("uid"), pack.getJSONObject("gift").getIntValue("id"), num);
            logGift(me, target, pack.getJSONObject("gift"), num);
            return ok(new JSONObject().fluentPut("qty", pack.getIntValue("qty")));
        });
    }

    private JSONObject wallItem(JSONObject gift, int num) {
        return new JSONObject(true).fluentPut("name", gift.getString("name")).fluentPut("imgUrl", gift.getString("img_url"))
                .fluentPut("crystal", gift.getIntValue("crystal")).fluentPut("num", num);
    }

    private String giftWall(LocalServer.Request r) {
        return with(r, (me, f) -> {
            String uid = f.get("uid") == null || f.get("uid").isEmpty() ? me.getString("uid") : f.get("uid");
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, Integer> e : received.getOrDefault(uid, new HashMap<>()).entrySet()) {
                list.add(wallItem(gifts.get(e.getKey()), e.getValue()));
            }
            return ok(list);
        });
    }

    private String unowned(LocalServer.Request r) {
        return with(r, (me, f) -> {
            String uid = f.get("uid") == null || f.get("uid").isEmpty() ? me.getString("uid") : f.get("uid");
            Map<Integer, Integer> owned = received.getOrDefault(uid, new HashMap<>());
            List<JSONObject> missing = new ArrayList<>();
            for (JSONObject gift : gifts.values()) {
                if (!owned.containsKey(gift.getIntValue("id"))) {
                    missing.add(wallItem(gift, 0));
                }
            }
            int page = Math.max(1, toInt(f.get("page"), 1));
            int size = Math.max(1, toInt(f.get("size"), 10));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(missing.size(), page * size); i++) {
                list.add(missing.get(i));
            }
            return ok(new JSONObject().fluentPut("list", list).fluentPut("total", missing.size()));
        });
    }

    // chests: one per room stage, opened once for a pack of the free gift

    private String uploadChest(LocalServer.Request r) {
        return with(r, (me, f) -> {
            JSONObject chest = new JSONObject(true).fluentPut("id", nextChestId++).fluentPut("status", 0)
                    .fluentPut("chestIndex", chests.size() % 3);
            chests.put(chest.getString("id"), chest.fluentPut("owner", me.getString("uid")));
            return ok(chest);
        });
    }

    private String openChest(LocalServer.Request r) {
        return with(r, (me, f) -> {
            JSONObject chest = chests.get(f.get("id"));
            if (chest == null || !me.getString("uid").equals(chest.getString("owner"))) {
                return fail(404, "chest not found");
            }
            if (chest.getIntValue("status") == 1) {
                return fail(112, "already opened");
            }
            chest.put("status", 1);
            JSONObject gift = gifts.get(4);
            int packId = nextPackId++;
            packsOf(me.getString("uid")).put(packId, new JSONObject(true).fluentPut("id", packId)
                    .fluentPut("gift", gift).fluentPut("qty", 1).fluentPut("expiration_date", ""));
            chest.put("reward", new JSONObject().fluentPut("giftName", gift.getString("name"))
                    .fluentPut("giftImg", gift.getString("img_url")).fluentPut("num", 1).fluentPut("type", 1));
            return ok(chest);
        });
    }

    // relay: the owner's cloud PC is handed on to one audience member at a time

    private String connectIp(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            if (!room.owner().equals(me.getString("uid"))) {
                return fail(403, "only the owner may do this");
            }
            room.connectIp = form(r).get("ip");
            return ok(null);
        });
    }

    private String connect(LocalServer.Request r) {
        return inRoom(r, (me, room) -> room.connectIp == null ? fail(404, "the owner is not playing")
                : ok(new JSONObject().fluentPut("host", room.connectIp).fluentPut("innerip", room.connectIp)));
    }

    private String relayState(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            if (!room.owner().equals(me.getString("uid"))) {
                return fail(403, "only the owner may do this");
            }
            room.relayOpen = Boolean.parseBoolean(form(r).get("open"));
            room.info.put("replay_status", room.relayOpen ? 1 : 0);
            if (!room.relayOpen) {
                room.relayQueue.clear();
            }
            return ok(room.relayOpen);
        });
    }

    private String relayApply(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            String uid = me.getString("uid");
            if (!room.relayOpen) {
                return fail(113, "the relay is closed");
            }
            if (room.owner().equals(uid)) {
                return fail(102, "the owner does not apply");
            }
            for (JSONObject bean : room.relayQueue) {
                if (uid.equals(bean.getString("uid"))) {
                    return fail(114, "already in the queue");
                }
            }
            room.relayQueue.add(new JSONObject(true).fluentPut("uid", uid).fluentPut("userName", me.getString("realName"))
                    .fluentPut("applyTime", System.currentTimeMillis()).fluentPut("relayState", 0));
            return ok(new JSONArray(new ArrayList<>(room.relayQueue)));
        });
    }

    /** The owner agrees (the one playing: state 1) or refuses (leaves the queue) an apply; one plays at a time. */
    private String relayOperate(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            Map<String, String> f = form(r);
            if (!room.owner().equals(me.getString("uid"))) {
                return fail(403, "only the owner may do this");
            }
            JSONObject bean = null;
            for (JSONObject b : room.relayQueue) {
                if (b.getString("uid").equals(f.get("uid"))) {
                    bean = b;
                }
            }
            if (Boolean.parseBoolean(f.get("reject"))) {
                room.relayQueue.remove(bean);
            } else {
                for (JSONObject b : room.relayQueue) {
                    if (b.getIntValue("relayState") == 1) {
                        return fail(115, "someone is playing already");
                    }
                }
                if (bean == null) { // applied through the room's chat (ImKit), not applyRelay
                    bean = new JSONObject(true).fluentPut("uid", f.get("uid")).fluentPut("applyTime", System.currentTimeMillis());
                    room.relayQueue.add(bean);
                }
                bean.put("relayState", 1);
            }
            return ok(new JSONArray(new ArrayList<>(room.relayQueue)));
        });
    }

    private String relayAbort(LocalServer.Request r) {
        return inRoom(r, (me, room) -> {
            String uid = form(r).get("uid");
            if (!room.owner().equals(me.getString("uid")) && !me.getString("uid").equals(uid)) {
                return fail(403, "only the owner or the player may do this");
            }
            return room.relayQueue.removeIf(b -> b.getString("uid").equals(uid))
                    ? ok(new JSONArray(new ArrayList<>(room.relayQueue))) : fail(404, "not in the queue");
        });
    }
}
