/*
 * Stand-in for the keyboard server that KeyboardApiClient calls: categories, the official
 * keyboards, each user's own keyboards (add, update, delete), collections, likes and steps, use
 * counts, search, feedback and the keys of a keyboard, all kept in memory. Requests and replies
 * are encrypted and signed by the project's own AuthUtil/EncryptUtil with the key
 * "officalNetworkSecret". register() points the stream's base addresses here through the system
 * property gamestream.server.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.ParamSigner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class KeyboardApi {
    private static final String PATH = "/api/keyboard/";
    private static final String SECRET = "officalNetworkSecret";
    private static final int OK = 10000;
    private static final int FAIL = 10001;
    private static final int BAD_AUTH = 10002;
    private static final int STATE_CONFLICT = 10004;
    private static final int NAME_CONFLICT = 10005;
    private static final int NEED_CONFIRM = 10006;
    private static final int PAGE_SIZE = 10;
    private static final String[] CATEGORIES = {"Shooter", "MOBA", "Role play", "Racing", "Other"};
    /**
     * The parameters each method is sent with besides event and method. The client signs a null
     * one as "name=" while its JSON leaves it out, so a missing one is signed as empty.
     */
    private static final Map<String, String[]> PARAMS = new HashMap<>();

    static {
        String[] lists = {"cateList username", "collect username key_id operation",
                "keyboardFeedbook username key_name content", "getKeyboardInfo username key_id",
                "getKeyboardNum username", "getSingleKeyboardInfo username key_id",
                "getOfficeKeyboardList username page keyboard_type", "like username key_id type status is_force",
                "myKeyboardList username page", "use username key_id",
                "searchKeyboardList username cate_name key_name page show_office",
                "addKeyboard keyboard_type username authorname cate_name width height key_name key_info line_info"
                        + " is_share key_id operation", "myCollectKeyboardList username page"};
        for (String list : lists) {
            String[] names = list.split(" ");
            PARAMS.put(names[0], java.util.Arrays.copyOfRange(names, 1, names.length));
        }
    }

    private final Gson gson = new Gson();
    /** Every keyboard by id, official (keyboard_type 1 and 2) and the users' own. */
    private final Map<Integer, JsonObject> keyboards = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> keys = new HashMap<>();
    private final Map<String, Set<Integer>> collects = new HashMap<>();
    /** user|key id -> {type, status}: type 1 like, 2 step; status 1 on, 0 off. */
    private final Map<String, JsonObject> likes = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private int nextId = 1;

    private KeyboardApi() {
        addOfficial("WASD basic", "Shooter", 1, officialKeys());
        addOfficial("Gamepad", "Other", 2, gamepadKeys());
    }

    static void register(LocalServer server) {
        KeyboardApi api = new KeyboardApi();
        for (final String method : PARAMS.keySet()) {
            server.route(PATH + method, r -> api.handle(method, r));
        }
        System.setProperty("gamestream.server", server.baseUrl());
    }

    private JsonObject key(String name, int style, int rockerType, int left, int top, int size) {
        JsonObject key = new JsonObject();
        key.addProperty("keyPressMode", 1);
        key.addProperty("keyName", name);
        key.addProperty("keyRealName", "");
        key.addProperty("keyAliasIcon", "");
        key.addProperty("keyStyle", style);
        key.addProperty("rockerType", rockerType);
        key.addProperty("keyLeft", left);
        key.addProperty("keyTop", top);
        key.addProperty("keyWidth", size);
        key.addProperty("keyHeight", size);
        key.addProperty("keyGroupName", "");
        key.addProperty("keyMarginTop", -1);
        key.addProperty("keyMarginBottom", -1);
        key.addProperty("keyMarginLeft", -1);
        key.addProperty("keyMarginRight", -1);
        key.addProperty("keyShape", 2);
        key.addProperty("skillIndex", 1);
        return key;
    }

    /** A WASD stick with jump, reload and crouch keys, on a 1920x1080 screen. */
    private JsonArray officialKeys() {
        JsonArray list = new JsonArray();
        list.add(key("", 1, 101, 120, 600, 360));
        list.add(key("Space", 0, -1, 1640, 820, 160));
        list.add(key("R", 0, -1, 1460, 860, 120));
        list.add(key("Ctrl", 0, -1, 1640, 640, 120));
        return list;
    }

    /** The left side of a gamepad, the right stick and the A, B, X, Y buttons. */
    private JsonArray gamepadKeys() {
        JsonArray list = new JsonArray();
        list.add(key("", 1, 105, 100, 560, 400));
        list.add(key("", 1, 106, 1200, 700, 300));
        list.add(key("A", 0, -1, 1700, 760, 120));
        list.add(key("B", 0, -1, 1820, 640, 120));
        list.add(key("X", 0, -1, 1580, 640, 120));
        list.add(key("Y", 0, -1, 1700, 520, 120));
        return list;
    }

    private void addOfficial(String name, String cate, int type, JsonArray keyList) {
        JsonObject info = new JsonObject();
        int id = nextId++;
        info.addProperty("key_id", id);
        info.addProperty("key_name", name);
        info.addProperty("cate_name", cate);
        info.addProperty("username", "");
        info.addProperty("authorname", "official");
        info.addProperty("keyboard_type", type);
        info.addProperty("is_share", "1");
        info.addProperty("like_num", 0);
        info.addProperty("step_num", 0);
        info.addProperty("use_num", 0);
        keyboards.put(id, info);
        keys.put(id, keysOf(id, type, gson.toJson(keyList), "", 1920, 1080));
    }

    private JsonObject keysOf(int id, int type, String keyInfo, String lineInfo, int width, int height) {
        JsonObject keysInfo = new JsonObject();
        keysInfo.addProperty("key_id", id);
        keysInfo.addProperty("key_info", keyInfo);
        keysInfo.addProperty("line_info", lineInfo);
        keysInfo.addProperty("width", width);
        keysInfo.addProperty("height", height);
        keysInfo.addProperty("keyboard_type", type);
        return keysInfo;
    }

    /** Reads the encrypted "data" field, checks its auth and answers with an encrypted ApiResponse. */
    private synchronized String handle(String method, LocalServer.Request r) throws Exception {
        Map<String, String> params = readParams(r.body);
        JsonObject reply;
        if (params == null) {
            reply = answer(FAIL, "the request could not be read", null);
        } else if (!authorised(method, params) || !method.equals(params.get("method"))) {
            reply = answer(BAD_AUTH, "the request signature is wrong", null);
        } else {
            reply = dispatch(method, params);
        }
        JsonObject body = new JsonObject();
        body.addProperty("data", com.lornelia.dlbaselib.util.EncryptUtil.encrypt(gson.toJson(reply), SECRET));
        return gson.toJson(body);
    }

    private Map<String, String> readParams(String body) throws Exception {
        if (body == null) {
            return null;
        }
        String data = null;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "data".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8.name()))) {
                data = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name());
            }
        }
        String json = AuthUtil.decrypt(data, SECRET);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /** auth must be the signature of every other parameter, as the client builds it. */
    private boolean authorised(String method, Map<String, String> params) {
        String auth = params.get("auth");
        Map<String, String> signed = new HashMap<>(params);
        signed.remove("auth");
        for (String name : PARAMS.get(method)) {
            signed.putIfAbsent(name, "");
        }
        return auth != null && auth.equals(AuthUtil.createAuth(ParamSigner.buildSignString(signed)));
    }

    private JsonObject answer(int status, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        if (data instanceof JsonElement) {
            reply.add("data", (JsonElement) data);
        } else if (data != null) {
            reply.add("data", gson.toJsonTree(data));
        }
        return reply;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private JsonArray page(List<JsonObject> all, String page) {
        int from = (Math.max(1, number(page, 1)) - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private boolean isOfficial(JsonObject info) {
        return "official".equals(info.get("authorname").getAsString()) && info.get("username").getAsString().isEmpty();
    }

    private JsonObject dispatch(String method, Map<String, String> p) {
        String user = p.get("username");
        JsonObject info = keyboards.get(number(p.get("key_id"), -1));
        switch (method) {
            case "cateList": {
                JsonArray list = new JsonArray();
                for (int i = 0; i < CATEGORIES.length; i++) {
                    JsonObject cate = new JsonObject();
                    cate.addProperty("cate_id", i + 1);
                    cate.addProperty("cate_name", CATEGORIES[i]);
                    list.add(cate);
                }
                return answer(OK, "ok", list);
            }
            case "getOfficeKeyboardList": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject k : keyboards.values()) {
                    if (isOfficial(k)) {
                        all.add(k);
                    }
                }
                return answer(OK, "ok", page(all, p.get("page")));
            }
            case "myKeyboardList": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject k : keyboards.values()) {
                    if (user != null && user.equals(k.get("username").getAsString())) {
                        all.add(k);
                    }
                }
                return answer(OK, "ok", page(all, p.get("page")));
            }
            case "myCollectKeyboardList": {
                List<JsonObject> all = new ArrayList<>();
                Set<Integer> ids = collects.get(user);
                if (ids != null) {
                    for (Integer id : ids) {
                        if (keyboards.containsKey(id)) {
                            all.add(keyboards.get(id));
                        }
                    }
                }
                return answer(OK, "ok", page(all, p.get("page")));
            }
            case "searchKeyboardList": {
                List<JsonObject> all = new ArrayList<>();
                String cate = p.get("cate_name");
                String name = p.get("key_name");
                for (JsonObject k : keyboards.values()) {
                    boolean visible = isOfficial(k) || "1".equals(k.get("is_share").getAsString());
                    boolean cateMatch = cate == null || cate.isEmpty() || cate.equals(k.get("cate_name").getAsString());
                    boolean nameMatch = name == null || name.isEmpty() || k.get("key_name").getAsString().contains(name);
                    if (visible && cateMatch && nameMatch) {
                        all.add(k);
                    }
                }
                return answer(OK, "ok", page(all, p.get("page")));
            }
            case "getKeyboardInfo":
                return info == null ? answer(FAIL, "the keyboard does not exist", null) : answer(OK, "ok", info);
            case "getSingleKeyboardInfo": {
                JsonObject keysInfo = info == null ? null : keys.get(info.get("key_id").getAsInt());
                return keysInfo == null ? answer(FAIL, "the keyboard does not exist", null) : answer(OK, "ok", keysInfo);
            }
            case "getKeyboardNum": {
                JsonObject num = new JsonObject();
                int mine = 0;
                for (JsonObject k : keyboards.values()) {
                    if (user != null && user.equals(k.get("username").getAsString())) {
                        mine++;
                    }
                }
                num.addProperty("my_num", mine);
                num.addProperty("collect_num", collects.containsKey(user) ? collects.get(user).size() : 0);
                return answer(OK, "ok", num);
            }
            case "use":
                if (info == null) {
                    return answer(FAIL, "the keyboard does not exist", null);
                }
                info.addProperty("use_num", info.get("use_num").getAsInt() + 1);
                return answer(OK, "ok", null);
            case "collect": {
                if (info == null) {
                    return answer(FAIL, "the keyboard does not exist", null);
                }
                Set<Integer> ids = collects.get(user);
                if (ids == null) {
                    ids = new HashSet<>();
                    collects.put(user, ids);
                }
                int id = info.get("key_id").getAsInt();
                if ("1".equals(p.get("operation"))) {
                    ids.add(id);
                    return answer(OK, "collected", null);
                }
                ids.remove(id);
                return answer(OK, "collection removed", null);
            }
            case "like":
                return like(user, info, p);
            case "keyboardFeedbook": {
                JsonObject feedback = new JsonObject();
                feedback.addProperty("username", user);
                feedback.addProperty("key_name", p.get("key_name"));
                feedback.addProperty("content", p.get("content"));
                feedbacks.add(feedback);
                return answer(OK, "thanks for the feedback", null);
            }
            case "addKeyboard":
                return save(user, info, p);
            default:
                return answer(FAIL, "unknown method", null);
        }
    }

    /** type 1 like, 2 step; status 1 sets it, 0 takes it back. Switching sides needs is_force. */
    private JsonObject like(String user, JsonObject info, Map<String, String> p) {
        if (info == null) {
            return answer(FAIL, "the keyboard does not exist", null);
        }
        int type = number(p.get("type"), 0);
        int status = number(p.get("status"), 0);
        if (type != 1 && type != 2) {
            return answer(FAIL, "unknown type", null);
        }
        String stateKey = user + "|" + info.get("key_id").getAsInt();
        JsonObject current = likes.get(stateKey);
        boolean on = current != null && current.get("status").getAsInt() == 1;
        int currentType = current == null ? 0 : current.get("type").getAsInt();
        if (status == 1 && on && currentType == type) {
            return answer(STATE_CONFLICT, "already done", current);
        }
        if (status == 1 && on && currentType != type && !"1".equals(p.get("is_force"))) {
            return answer(NEED_CONFIRM, "this takes back your earlier choice", null);
        }
        if (status == 0 && (!on || currentType != type)) {
            return answer(STATE_CONFLICT, "nothing to take back", current);
        }
        if (on) {
            String field = currentType == 1 ? "like_num" : "step_num";
            info.addProperty(field, Math.max(0, info.get(field).getAsInt() - 1));
        }
        if (status == 1) {
            String field = type == 1 ? "like_num" : "step_num";
            info.addProperty(field, info.get(field).getAsInt() + 1);
        }
        JsonObject state = new JsonObject();
        state.addProperty("type", type);
        state.addProperty("status", status);
        likes.put(stateKey, state);
        return answer(OK, status == 1 ? "done" : "taken back", null);
    }

    /** operation "add" makes a keyboard, "update" changes one of the user's, "del" deletes one. */
    private JsonObject save(String user, JsonObject info, Map<String, String> p) {
        String operation = p.get("operation");
        if ("del".equals(operation) || "update".equals(operation)) {
            if (info == null || user == null || !user.equals(info.get("username").getAsString())) {
                return answer(FAIL, "not your keyboard", null);
            }
        }
        if ("del".equals(operation)) {
            int id = info.get("key_id").getAsInt();
            keyboards.remove(id);
            keys.remove(id);
            for (Set<Integer> ids : collects.values()) {
                ids.remove(id);
            }
            return answer(OK, "deleted", null);
        }
        if (!"add".equals(operation) && !"update".equals(operation)) {
            return answer(FAIL, "unknown operation", null);
        }
        String name = p.get("key_name");
        if (name == null || name.trim().isEmpty()) {
            return answer(FAIL, "the keyboard needs a name", null);
        }
        for (JsonObject k : keyboards.values()) {
            boolean same = info != null && k.get("key_id").getAsInt() == info.get("key_id").getAsInt();
            if (!same && user != null && user.equals(k.get("username").getAsString()) && name.equals(k.get("key_name").getAsString())) {
                JsonObject part = new JsonObject();
                part.addProperty("key_id", k.get("key_id").getAsInt());
                return answer(NAME_CONFLICT, "you already have a keyboard with this name", part);
            }
        }
        int type = number(p.get("keyboard_type"), 0);
        JsonObject target = "update".equals(operation) ? info : new JsonObject();
        int id = "update".equals(operation) ? info.get("key_id").getAsInt() : nextId++;
        target.addProperty("key_id", id);
        target.addProperty("key_name", name);
        target.addProperty("cate_name", p.get("cate_name") == null ? "" : p.get("cate_name"));
        target.addProperty("username", user);
        target.addProperty("authorname", p.get("authorname") == null ? "" : p.get("authorname"));
        target.addProperty("keyboard_type", type);
        target.addProperty("is_share", "1".equals(p.get("is_share")) ? "1" : "0");
        if (!target.has("like_num")) {
            target.addProperty("like_num", 0);
            target.addProperty("step_num", 0);
            target.addProperty("use_num", 0);
        }
        keyboards.put(id, target);
        keys.put(id, keysOf(id, type, p.get("key_info") == null ? "" : p.get("key_info"),
                p.get("line_info") == null ? "" : p.get("line_info"),
                number(p.get("width"), 1920), number(p.get("height"), 1080)));
        JsonObject part = new JsonObject();
        part.addProperty("key_id", id);
        return answer(OK, "add".equals(operation) ? "saved" : "updated", part);
    }
}
