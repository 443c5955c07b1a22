/*
 * Stand-in for the app's site, user centre (yun), business centre, log, error and ess servers
 * (the paths of the app's BaseApi, YunApi, BusinessCenterApi, LogApi, ErrApi and EssApi), on
 * CloudState. Signed requests are read back with the project's own AuthUtil/ParamSigner and the
 * encrypted sign-in with its EncryptUtil key "officalNetworkSecret"; a request whose "auth" does
 * not match is refused. register() points the app's base URLs here through the system property
 * cloud.server.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lornelia.dlbaselib.util.AuthUtil;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SiteApi {
    static final int OK = 200;
    static final int SITE_OK = 100;
    static final int BAD_AUTH = 10002;
    static final int BAD_LOGIN = 10003;
    static final int TOKEN_INVALID = 103;
    static final String SECRET = "officalNetworkSecret";
    /** The salt of the redeem-code keys, as the app's MinePresenter adds it. */
    static final String SALT = "SIGN_SALT_PLACEHOLDER";
    private static final Gson GSON = new Gson();

    private final CloudState state = CloudState.INSTANCE;

    private SiteApi() {
    }

    static SiteApi register(LocalServer server) {
        SiteApi api = new SiteApi();
        server.route("/site/login", api::login);
        server.route("/site/login_business", api::loginBusiness);
        server.route("/site/user_info", api::userInfo);
        server.route("/site/tourist", api::tourist);
        server.route("/site/logout", r -> api.signedFor(r, (u, p) -> api.logout(p)));
        server.route("/yun/logout", r -> api.signedFor(r, (u, p) -> api.logout(p)));
        server.route("/center/login", api::centerLogin);
        for (String path : new String[]{"connect", "ensure_connect", "ensure_consume", "time_len_mode", "switch_status"}) {
            server.route("/site/" + path, api::connect);
        }
        server.route("/site/ensure_use", api::ensureUse);
        server.route("/site/join_queue", api::connect);
        server.route("/site/cancel_queue", r -> api.signedFor(r, (u, p) -> api.state.cancelQueue(u) ? ok(null) : fail(104, "not queued")));
        server.route("/site/cancel_queue_assist", r -> api.signedFor(r, (u, p) -> ok(null)));
        server.route("/site/release_server", api::release);
        server.route("/site/cancel_server", r -> api.simple(r, api.state.release(api.uname(form(r))) != null));
        server.route("/site/repair_connect", r -> api.state.repair(form(r).get("cid")) == null ? fail(404, "no such PC") : ok(null));
        server.route("/site/create_order", r -> answer(OK, "ok", api.state.createOrder(api.userOf(r, form(r)), form(r))));
        server.route("/site/order_status", api::orderStatus);
        server.route("/yun/avatar", api::avatar);
        server.route("/yun/feedback", api::feedback);
        server.route("/center/images", api::images);
        server.route("/yun/nickname", api::nickname);
        server.route("/yun/sex", r -> api.profile(r, "gender"));
        server.route("/yun/city", r -> api.profile(r, "birth_city"));
        server.route("/center/hang_up_time", api::hangUpTime);
        server.route("/center/set_hang_up_time", r -> api.record(r, "center/hang_up_time"));
        server.route("/yun/pack_code", api::packCode);
        server.route("/yun/exchange_code", api::exchangeCode);
        for (String path : new String[]{"site/push_id", "site/set_idc_mode", "site/share", "site/img_code"}) {
            server.route("/" + path, r -> api.simple(r, api.store(r, path)));
        }
        for (String path : new String[]{"site/change_server", "site/change_server_text", "site/more_open_confirm",
                "site/reset_server", "site/release_text", "site/ip", "site/test_servers",
                "site/useable_idcs", "site/service_state", "site/tcg_server", "site/idc_mode", "site/user_setting",
                "yun/switch_control", "yun/service_authority",
                "center/share_task", "center/cancellation/agreement", "center/cancellation/revoke", "center/city",
                "log/ad_click", "log/switch_click", "err/abnormal", "ess/free_flow"}) {
            server.route("/" + path, r -> api.record(r, path));
        }
        server.route("/center/recharge", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("is_recharge", api.state.recharged(api.userOf(r, form(r))));
            return ok(data);
        });
        server.route("/center/replacement/record", r -> api.request(r, "center/replacement"));
        server.route("/center/cancellation/record", r -> api.request(r, "center/cancellation"));
        server.route("/center/cancellation/submit", r -> api.submit(r, "center/cancellation", "reason"));
        server.route("/center/replacement/submit", r -> api.submit(r, "center/replacement", "mobile", "replacement", "desc", "notify_email"));
        server.route("/yun/header_frames", r -> {
            JsonObject data = new JsonObject();
            data.add("list", api.state.frames(api.userOf(r, form(r))));
            return ok(data);
        });
        server.route("/yun/use_header_frame", r -> api.state.wearFrame(api.userOf(r, form(r)), form(r).get("user_header_frame_id"))
                ? ok(null) : fail(101, "frame not owned"));
        server.route("/yun/service_info", api::serviceInfo);
        server.route("/yun/prompt", api::prompt);
        server.route("/yun/banner", api::siteBanners);
        server.route("/center/daily_check", api::dailyCheck);
        server.route("/center/pop_ad", api::popAd);
        server.route("/center/secret", api::secret);
        server.route("/center/game_check", api::gameCheck);
        server.route("/center/maybe_like", api::maybeLike);
        server.route("/center/message_classes", r -> api.signedFor(r, (u, p) -> ok(api.unreadByClass(u))));
        AccountApi.register(server, api);
        System.setProperty("cloud.server", server.baseUrl());
        return api;
    }

    interface SignedHandler {
        String handle(String uname, Map<String, String> params) throws Exception;
    }

    /** Form or query parameters of a request. */
    static Map<String, String> form(LocalServer.Request r) throws Exception {
        Map<String, String> params = new LinkedHashMap<>(r.query);
        String body = r.body == null ? "" : r.body.trim();
        if (!body.isEmpty() && !body.startsWith("{") && !body.startsWith("--")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } else if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : GSON.fromJson(body, JsonObject.class).entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return params;
    }

    static String answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("status", code == OK ? SITE_OK : code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer.toString();
    }

    static String ok(JsonElement data) {
        return answer(OK, "ok", data);
    }

    static String fail(int code, String msg) {
        return answer(code, msg, null);
    }

    /** The signed-in user of the request: its token (header or parameter), else its user name. */
    String uname(Map<String, String> params) {
        String user = state.user(params.get("token"));
        return user != null ? user : params.getOrDefault("uname", params.getOrDefault("username", ""));
    }

    String userOf(LocalServer.Request r, Map<String, String> params) {
        String user = state.user(r.header("Token"));
        String bearer = r.header("M-Token");
        if (user == null && bearer != null) {
            user = state.user(bearer.replace("Bearer ", ""));
        }
        return user != null ? user : uname(params);
    }

    /** Runs the handler on a request whose parameters carry a valid signature, else refuses it. */
    String signedFor(LocalServer.Request r, SignedHandler handler) throws Exception {
        Map<String, String> params = form(r);
        if (!CloudState.signed(params)) {
            return fail(BAD_AUTH, "bad auth");
        }
        return handler.handle(userOf(r, params), params);
    }

    private String login(LocalServer.Request r) throws Exception {
        return signedFor(r, (u, p) -> {
            String uname = p.get("uname");
            if (!state.checkPassword(uname, p.get("upasswd")) && !(p.get("upasswd") == null && guest(uname))) {
                return fail(BAD_LOGIN, "wrong user name or password");
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("uname", uname);
            bean.addProperty("token", state.issueToken(uname));
            bean.addProperty("push_tag", "");
            return ok(bean);
        });
    }

    /** The encrypted sign-in: the answer is a SimpleResult, encrypted with the same key. */
    private String loginBusiness(LocalServer.Request r) throws Exception {
        String plain = AuthUtil.decrypt(form(r).get("data"), SECRET);
        Map<String, String> params = plain == null ? null : GSON.fromJson(plain, new TypeToken<Map<String, String>>() {
        }.getType());
        JsonObject result = new JsonObject();
        boolean success = params != null && CloudState.signed(params)
                && state.checkPassword(params.get("uname"), params.get("upasswd"));
        result.addProperty("success", success);
        result.addProperty("status", success ? SITE_OK : BAD_LOGIN);
        result.addProperty("msg", success ? state.issueToken(params.get("uname")) : "wrong user name or password");
        JsonObject answer = new JsonObject();
        answer.addProperty("data", AuthUtil.encryptPassword(result.toString(), SECRET));
        return answer.toString();
    }

    private String userInfo(LocalServer.Request r) throws Exception {
        Map<String, String> params = form(r);
        String uname = params.get("uname");
        if (!state.checkPassword(uname, params.get("pwd"))) {
            return fail(BAD_LOGIN, "wrong user name or password");
        }
        synchronized (state) {
            return ok(state.accounts.get(uname).deepCopy());
        }
    }

    /** A guest account (made by site/tourist) signs in by its name alone, without a password. */
    private boolean guest(String uname) {
        synchronized (state) {
            JsonObject account = state.accounts.get(uname);
            return account != null && account.has("tourist");
        }
    }

    private String tourist(LocalServer.Request r) throws Exception {
        return signedFor(r, (u, p) -> {
            String uname = "tourist" + state.nextId();
            String password = Integer.toHexString(uname.hashCode());
            state.addAccount(uname, password).addProperty("tourist", true);
            JsonObject data = new JsonObject();
            data.addProperty("uname", uname);
            data.addProperty("pwd", password);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("msg", "ok");
            answer.add("data", data);
            return answer.toString();
        });
    }

    private String logout(Map<String, String> params) {
        synchronized (state) {
            return state.tokens.remove(params.getOrDefault("token", "")) != null ? ok(null) : fail(TOKEN_INVALID, "token invalid");
        }
    }

    /** The business centre's sign-in (a DlLoginReq as JSON): mobile and password; refused with HTTP 400. */
    private String centerLogin(LocalServer.Request r) throws Exception {
        Map<String, String> req = form(r);
        String uname = req.get("mobile");
        if (!state.checkPassword(uname, req.get("password"))) {
            throw new LocalServer.Refused(400, fail(BAD_LOGIN, "wrong user name or password"));
        }
        return ok(signedIn(uname, req.get("password")));
    }

    /** The sign-in answer of the business centre: the account, a new token and the forum cookies. */
    JsonObject signedIn(String uname, String password) {
        JsonObject result = new JsonObject();
        result.addProperty("username", uname);
        result.addProperty("password", password);
        result.addProperty("token", state.issueToken(uname));
        JsonObject cookies = new JsonObject();
        cookies.addProperty("LCoH_2132_saltkey", Integer.toHexString(uname.hashCode()));
        cookies.addProperty("LCoH_2132_auth", result.get("token").getAsString());
        result.add("cookies", cookies);
        return result;
    }

    /** Connect, confirm or queue: a session when a PC is free, else the place in the queue (status 101). */
    private String connect(LocalServer.Request r) throws Exception {
        return signedFor(r, (u, p) -> {
            JsonObject session = state.connect(u, p.getOrDefault("productcode", p.getOrDefault("product_code", "")));
            JsonObject data = new JsonObject();
            JsonObject queue = new JsonObject();
            queue.addProperty("order", state.queuePlace(u));
            data.add("que_data", queue);
            data.add("c_data", session);
            JsonObject user = new JsonObject();
            user.addProperty("queue_assist", 0);
            data.add("user_data", user);
            data.addProperty("order", state.queuePlace(u));
            if (session == null) {
                JsonObject answer = GSON.fromJson(answer(OK, "queued", data), JsonObject.class);
                answer.addProperty("status", 101);
                return answer.toString();
            }
            return ok(data);
        });
    }

    /** The user takes the PC the server offered (the first waiting, once one is free): its connection as a meal; 104 when none is free. */
    private String ensureUse(LocalServer.Request r) throws Exception {
        return signedFor(r, (u, p) -> {
            JsonObject session = state.connect(u, p.getOrDefault("productcode", ""));
            if (session == null) {
                return fail(104, "no cloud PC free");
            }
            int port = Integer.parseInt(System.getProperty("stream.control.port"));
            JsonObject meal = new JsonObject();
            meal.add("cid", session.get("c_id"));
            meal.addProperty("c_type", "1");
            meal.add("productcode", session.get("productcode"));
            meal.addProperty("pcode", p.get("pcode"));
            meal.addProperty("login_name", u);
            meal.add("innerip", session.get("server_info"));
            meal.addProperty("ip", System.getProperty("stream.control.host"));
            meal.addProperty("centport", port);
            meal.addProperty("httpcentport", port);
            meal.addProperty("videoport", 47998);
            meal.addProperty("audioport", 48000);
            meal.addProperty("speed_port", 47999);
            meal.addProperty("cursorport", 47997);
            meal.add("session_key", session.get("session_key"));
            return ok(meal);
        });
    }

    private String release(LocalServer.Request r) throws Exception {
        return signedFor(r, (u, p) -> {
            JsonObject session = state.release(u);
            if (session == null) {
                return fail(104, "no cloud PC in use");
            }
            JsonObject data = new JsonObject();
            data.addProperty("pay_code", "");
            data.addProperty("c_id", session.get("c_id").getAsString());
            return ok(data);
        });
    }

    /**
     * The game's service info (name, text, product id, its line's resid, its pop-up ad) for its product code; a game the account assistant
     * serves also names its game (mark, name, start mode 0: the user's account of it); 102 when off the shelf.
     */
    private String serviceInfo(LocalServer.Request r) throws Exception {
        return signedFor(r, (u, p) -> {
            synchronized (state) {
                for (JsonObject game : state.games) {
                    if (game.get("product_code").getAsString().equals(p.get("product_code"))) {
                        JsonObject info = new JsonObject();
                        info.add("productcode", game.get("product_code"));
                        info.add("name", game.get("product_name"));
                        info.add("desc", game.get("desc"));
                        info.add("productId", game.get("product_info_id"));
                        info.addProperty("resid", "1");
                        info.add("popUpInfo", game.get("popUpInfo")); // the detail's pop-up ad, where the game has one
                        if (game.has("is_account_helper")) { // its game's account: the user's own (no official one)
                            info.add("is_account_helper", game.get("is_account_helper"));
                            info.addProperty("office_helper_status", "1");
                            JsonObject label = new JsonObject();
                            label.add("g_mark", game.get("g_mark"));
                            label.add("g_name", game.get("product_name"));
                            label.addProperty("start_mode", 0);
                            label.addProperty("version", "1");
                            JsonArray games = new JsonArray();
                            games.add(label);
                            info.add("gameList", games);
                        }
                        return ok(info);
                    }
                }
            }
            return fail(102, "the game is off the shelf");
        });
    }

    private String orderStatus(LocalServer.Request r) throws Exception {
        synchronized (state) {
            JsonObject order = state.orders.get(form(r).get("pay_code"));
            return order == null ? fail(404, "no such order")
                    : order.get("status").getAsInt() != 1 ? fail(402, "the order is not paid") : ok(order.deepCopy());
        }
    }

    /** A SimpleResult answer. */
    private String simple(LocalServer.Request r, boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("status", success ? SITE_OK : 101);
        answer.addProperty("msg", success ? "ok" : "failed");
        return answer.toString();
    }

    /** Keeps the user's parameters sent to the path (when signed, or with no signature to check). */
    private boolean store(LocalServer.Request r, String path) throws Exception {
        Map<String, String> params = form(r);
        if (params.containsKey("auth") && !CloudState.signed(params)) {
            return false;
        }
        state.putSetting(userOf(r, params), path, GSON.toJsonTree(params).getAsJsonObject());
        return true;
    }

    /**
     * A request without parameters reads what the user last sent to the path (null when nothing);
     * one with parameters stores them and answers them back.
     */
    String record(LocalServer.Request r, String path) throws Exception {
        Map<String, String> params = form(r);
        params.remove("param_pub");
        if (params.containsKey("auth") && !CloudState.signed(params)) {
            return fail(BAD_AUTH, "bad auth");
        }
        String uname = userOf(r, params);
        if (params.isEmpty() || ("GET".equals(r.method) && r.body.isEmpty())) {
            JsonObject stored = state.setting(uname, path);
            return ok(stored == null ? null : stored.deepCopy());
        }
        JsonObject value = GSON.toJsonTree(params).getAsJsonObject();
        state.putSetting(uname, path, value);
        return ok(value.deepCopy());
    }

    /** Sets the field of the signed-in user's profile to the value sent under its name; answers it back. */
    String profile(LocalServer.Request r, String field) throws Exception {
        Map<String, String> params = form(r);
        JsonObject changed = state.setProfile(userOf(r, params), field, params.get(field));
        return changed == null ? fail(TOKEN_INVALID, "token invalid") : ok(changed);
    }

    /** The user's request kept under the path (a phone replacement or a cancellation) as {info: {id, status}}: id 0 and status 0 with none; status 1 while it is checked. */
    private String request(LocalServer.Request r, String path) throws Exception {
        JsonObject record = state.setting(userOf(r, form(r)), path);
        JsonObject info = new JsonObject();
        info.addProperty("id", record == null ? 0 : record.get("id").getAsInt());
        info.addProperty("status", record == null ? 0 : record.get("status").getAsInt());
        JsonObject data = new JsonObject();
        data.add("info", info);
        return ok(data);
    }

    /**
     * Keeps the user's request under the path (a phone replacement: numbers, reason, e-mail and, after a recharge,
     * order pictures; a cancellation: its reason), to be checked (status 1).
     */
    private String submit(LocalServer.Request r, String path, String... required) throws Exception {
        Map<String, String> params = form(r);
        String uname = userOf(r, params);
        synchronized (state) {
            if (!state.accounts.containsKey(uname)) {
                return fail(TOKEN_INVALID, "token invalid");
            }
        }
        for (String field : required) {
            if (params.getOrDefault(field, "").trim().isEmpty()) {
                return fail(101, field + " missing");
            }
        }
        if (params.containsKey("order_img") && state.recharged(uname) && params.get("order_img").isEmpty()) {
            return fail(101, "order pictures missing");
        }
        JsonObject record = GSON.toJsonTree(params).getAsJsonObject();
        record.addProperty("id", state.nextId());
        record.addProperty("status", 1);
        state.putSetting(uname, path, record);
        return ok(new JsonObject());
    }

    /** Keeps each uploaded picture (a multipart part with a file name) and answers their addresses in order. */
    private String images(LocalServer.Request r) {
        JsonArray list = new JsonArray();
        java.util.regex.Matcher part = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(r.body);
        while (part.find()) {
            JsonObject image = new JsonObject();
            image.addProperty("img_url", "/img/" + state.nextId() + "-" + part.group(1));
            synchronized (state) {
                state.uploads.add(image.get("img_url").getAsString());
            }
            list.add(image);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return list.size() == 0 ? fail(101, "no picture") : ok(data);
    }

    /** The text fields of a multipart form; the names of its files are added to files. */
    private static JsonObject multipart(LocalServer.Request r, JsonArray files) {
        JsonObject fields = new JsonObject();
        java.util.regex.Matcher part = java.util.regex.Pattern.compile(
                "name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--",
                java.util.regex.Pattern.DOTALL).matcher(r.body);
        while (part.find()) {
            if (part.group(2) != null) {
                files.add(part.group(2));
            } else {
                fields.addProperty(part.group(1), part.group(3));
            }
        }
        return fields;
    }

    /** Keeps the picture of a signed multipart form (uname, auth, file) as the account's avatar. */
    private String avatar(LocalServer.Request r) {
        JsonArray files = new JsonArray();
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : multipart(r, files).entrySet()) {
            params.put(field.getKey(), field.getValue().getAsString());
        }
        if (!CloudState.signed(params)) {
            return fail(BAD_AUTH, "bad auth");
        }
        if (files.size() == 0) {
            return fail(101, "no picture");
        }
        String url = "/img/" + state.nextId() + "-" + files.get(0).getAsString();
        JsonObject changed = state.setProfile(params.get("uname"), "avatar", url);
        if (changed == null) {
            return fail(BAD_LOGIN, "no such user");
        }
        synchronized (state) {
            state.uploads.add(url);
        }
        return ok(changed);
    }

    /** Keeps the user's feedback (a multipart form with the password): its fields, and the names of its pictures as "images". */
    private String feedback(LocalServer.Request r) {
        JsonArray images = new JsonArray();
        JsonObject feedback = multipart(r, images);
        String uname = feedback.has("uname") ? feedback.get("uname").getAsString() : "";
        if (!feedback.has("pwd") || !state.checkPassword(uname, feedback.remove("pwd").getAsString())) {
            return fail(BAD_LOGIN, "wrong user name or password");
        }
        feedback.add("images", images);
        synchronized (state) {
            state.feedback.add(feedback);
        }
        return ok(null);
    }

    /** Sets the account's nickname: the request is signed and encrypted with the key "officalNetworkSecret" and carries the password. */
    private String nickname(LocalServer.Request r) throws Exception {
        String plain = AuthUtil.decrypt(form(r).get("data"), SECRET);
        Map<String, String> p = plain == null ? null : GSON.fromJson(plain, new TypeToken<Map<String, String>>() {
        }.getType());
        if (p == null || !CloudState.signed(p)) {
            return fail(BAD_AUTH, "bad auth");
        }
        if (!state.checkPassword(p.get("uname"), p.get("pwd"))) {
            return fail(BAD_LOGIN, "wrong user name or password");
        }
        synchronized (state) {
            state.accounts.get(p.get("uname")).addProperty("nickname", p.get("nick_name"));
        }
        return ok(null);
    }

    /** The user's timed shutdown (off_type: 0-3 the fixed times, 4 custom, 5 never; timeout in minutes): the last one set, else 15 minutes. */
    private String hangUpTime(LocalServer.Request r) throws Exception {
        JsonObject shutdown = state.setting(userOf(r, form(r)), "center/hang_up_time");
        if (shutdown == null) {
            shutdown = new JsonObject();
            shutdown.addProperty("off_type", "0");
            shutdown.addProperty("timeout", "15");
        }
        return ok(shutdown.deepCopy());
    }

    /** Whether the card is a redeem code not yet taken; the request is keyed with the MD5 of the card and the salt. */
    private String packCode(LocalServer.Request r) throws Exception {
        Map<String, String> p = form(r);
        String card = p.getOrDefault("card_num", "");
        if (!h.e.a.m.h_2.b(card + SALT).equals(p.get("auth"))) {
            return fail(BAD_AUTH, "bad auth");
        }
        synchronized (state) {
            return state.redeemCodes.containsKey(card) ? ok(new JsonObject()) : fail(101, "not a redeem code");
        }
    }

    /** Takes the redeem code for the signed-in user (signed, and keyed with the MD5 of card, user name and salt). */
    private String exchangeCode(LocalServer.Request r) throws Exception {
        Map<String, String> p = form(r);
        String key = p.remove("key");
        String uname = userOf(r, p);
        if (!CloudState.signed(p) || !h.e.a.m.h_2.b(p.get("card_num") + p.get("uname") + SALT).equals(key)) {
            return fail(BAD_AUTH, "bad auth");
        }
        return state.redeem(uname, p.get("card_num")) ? ok(null) : fail(101, "the code is taken or unknown");
    }

    /** The site's banners (BannerInfo details) of the page ("position") and show type the request names. */
    private String siteBanners(LocalServer.Request r) throws Exception {
        Map<String, String> params = form(r);
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (JsonObject banner : state.banners) {
                if (banner.get("position").getAsString().equals(params.get("position"))
                        && banner.get("show_type").getAsString().equals(params.get("show_type"))) {
                    JsonObject detail = new JsonObject();
                    detail.add("title", banner.get("banner_name"));
                    detail.add("ad_image", banner.get("banner_image"));
                    detail.add("click_url", banner.get("jump_link"));
                    detail.addProperty("show_rule", banner.get("show_rule").getAsString());
                    list.add(detail);
                }
            }
        }
        return ok(list);
    }

    /** GET: the user's check-in days; POST: checks the user in for today and answers the award. */
    private String dailyCheck(LocalServer.Request r) throws Exception {
        String uname = userOf(r, form(r));
        if (!state.accounts.containsKey(uname)) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        String today = java.time.LocalDate.now().toString();
        if ("GET".equals(r.method)) {
            return ok(state.checkInState(uname, today));
        }
        JsonObject award = state.checkIn(uname, today);
        return award == null ? fail(101, "already checked in today") : ok(award);
    }

    /** Redeems the secret code (order_id) for the signed-in user: its game once, then 101. */
    private String secret(LocalServer.Request r) throws Exception {
        if (!state.accounts.containsKey(userOf(r, form(r)))) {
            return fail(TOKEN_INVALID, "token invalid");
        }
        synchronized (state) {
            JsonObject secret = state.secrets.remove(form(r).getOrDefault("order_id", ""));
            return secret == null ? fail(101, "the code is used or unknown") : ok(secret);
        }
    }

    /** The block platform's check before the game (code: its product code) starts: code 200 and its postfixes (none) for a game on the shelf, else 102. */
    private String gameCheck(LocalServer.Request r) throws Exception {
        String code = form(r).getOrDefault("code", "");
        JsonObject check = new JsonObject();
        check.addProperty("code", 102);
        synchronized (state) {
            for (JsonObject game : state.games) {
                if (game.get("product_code").getAsString().equals(code)) {
                    JsonObject info = new JsonObject();
                    info.add("game_postfix", new JsonArray());
                    check.addProperty("code", OK);
                    check.add("gameInfo", info);
                }
            }
        }
        return ok(check);
    }

    /** The games the user may like: those other than the one shown (product_code) that the user has not started yet. */
    private String maybeLike(LocalServer.Request r) throws Exception {
        Map<String, String> params = form(r);
        String uname = userOf(r, params);
        JsonArray list = new JsonArray();
        synchronized (state) {
            for (JsonObject game : state.games) {
                String code = game.get("product_code").getAsString();
                if (!code.equals(params.get("product_code")) && !state.played.getOrDefault(uname, new ArrayList<>()).contains(code)) {
                    JsonObject item = new JsonObject();
                    item.add("id", game.get("product_info_id"));
                    item.add("product_code", game.get("product_code"));
                    item.add("product_name", game.get("product_name"));
                    item.addProperty("product_icon", System.getProperty("cloud.server") + "/icons/" + code + ".bmp");
                    JsonArray tags = new JsonArray();
                    tags.add(game.get("category"));
                    item.add("tags", tags);
                    list.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "You may like");
        data.add("list", list);
        return ok(data);
    }

    /** The home pop-up ads: the first two pop-up banners (show type 3) of the home page. */
    private String popAd(LocalServer.Request r) {
        JsonObject ads = new JsonObject();
        synchronized (state) {
            for (JsonObject banner : state.banners) {
                if (banner.get("show_type").getAsInt() == 3 && banner.get("position").getAsInt() == 1 && ads.size() < 2) {
                    ads.add(ads.size() == 0 ? "first" : "second", banner.deepCopy());
                }
            }
        }
        return ok(ads);
    }

    /** The user's unread messages counted by class ("activity", "notice": each message's "class"). */
    private JsonObject unreadByClass(String uname) {
        JsonObject classes = new JsonObject();
        for (String kind : new String[]{"activity", "notice"}) {
            int unread = 0;
            synchronized (state) {
                for (JsonElement message : state.messages.getOrDefault(uname, new JsonArray())) {
                    JsonObject m = message.getAsJsonObject();
                    if (kind.equals(m.get("class").getAsString()) && !m.get("read").getAsBoolean()) {
                        unread++;
                    }
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("not_read", unread);
            classes.add(kind, count);
        }
        return classes;
    }

    /** The prompt before connecting, encrypted like the sign-in. */
    private String prompt(LocalServer.Request r) throws Exception {
        Map<String, String> params = form(r);
        JsonObject tip = new JsonObject();
        tip.addProperty("code", CloudState.signed(params) ? OK : BAD_AUTH);
        tip.addProperty("msg", "Connect to " + params.getOrDefault("productcode", "the game") + "?");
        JsonObject data = new JsonObject();
        data.addProperty("title", "");
        data.add("url", null);
        data.addProperty("vip_status", 0);
        tip.add("data", data);
        JsonObject answer = new JsonObject();
        answer.addProperty("data", AuthUtil.encryptPassword(tip.toString(), SECRET));
        return answer.toString();
    }

    static JsonArray copy(Iterable<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item.deepCopy());
        }
        return list;
    }
}
