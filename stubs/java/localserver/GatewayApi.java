/*
 * Stand-in for the app's gateway and connection (bc) servers: the paths of the app's GatewayApi
 * and BcApi, on CloudState: games and their lists, the home feed's banners, sections and bottom
 * tabs, search, the wallet and profile, token refresh, the queue and cloud-PC sessions; the other
 * paths keep what each user sends them. The user is the one whose token the "Token" or "M-Token"
 * header (or a token parameter) carries.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

public final class GatewayApi {
    private final CloudState state = CloudState.INSTANCE;
    private final SiteApi site;

    private GatewayApi(SiteApi site) {
        this.site = site;
    }

    static void register(LocalServer server, SiteApi site) {
        GatewayApi api = new GatewayApi(site);
        route(server, "/v1/service", r -> api.sections(r, server.baseUrl()));
        for (String path : new String[]{"/v1/service/often", "/v1/common/product/game/often", "/v1/search/product",
                "/v1/search/fuzzy", "/v1/search/hot_list", "/v1/tencent/product/game_type", "/v1/service/get_product",
                "/v1/product/settlement/recommendation"}) {
            route(server, path, api::games);
        }
        route(server, "/v1/service/category", r -> SiteApi.ok(api.list(api.state.gameTabs.deepCopy())));
        route(server, "/v1/service/game", r -> SiteApi.ok(api.state.categories()));
        route(server, "/v1/service/rank", r -> SiteApi.ok(api.list(api.state.rank(SiteApi.form(r).get("rank_id")))));
        route(server, "/v1/search/hot_search", api::hotWords);
        route(server, "/v1/service/product_info/often_info", api::recentGames);
        server.routePrefix("/events/", r -> "<html><body><h3>" + r.path() + "</h3></body></html>");
        server.routePrefix("/v1/service/product_info/", r -> api.product(r, server.baseUrl()));
        server.routePrefix("/icons/", r -> EasdkApi.bitmap("3781ff")); // each game's icon
        synchronized (api.state) {
            for (JsonObject game : api.state.games) {
                for (int i = 1; i <= SHOTS; i++) {
                    server.file(shot(game.get("product_code").getAsString(), i), "image/bmp",
                            EasdkApi.bitmap(i == 1 ? "203060" : "602030").getBytes(java.nio.charset.StandardCharsets.US_ASCII));
                }
            }
        }
        route(server, "/v1/service/product_info/order", api::order);
        route(server, "/v1/product/chat_apply", api::chatApply);
        route(server, "/v1/game", api::game);
        route(server, "/v1/game_status", api::gameStatus);
        route(server, "/v1/region", api::accountConfigs);
        route(server, "/v1/banner", api::banners);
        route(server, "/v1/buttom_menu", r -> SiteApi.ok(api.list(SiteApi.copy(api.state.menus))));
        route(server, "/v1/personal/wallet_detail", api::wallet);
        route(server, "/v1/personal/user_detail", api::userDetail);
        route(server, "/v1/login/token_refresh", api::refreshToken);
        route(server, "/v1/member/login_business", r -> api.user(r) == null
                ? SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid") : SiteApi.ok(null));
        route(server, "/v1/provider/queue", api::queue);
        StreamSessionApi.gateway = api::server; // the stream's stand-in serves the path (DELETE) and hands the rest here
        route(server, "/v1/provider/server_init", api::serverInit);
        route(server, "/v1/provider/duration_check", r -> SiteApi.ok(api.durationCheck()));
        route(server, "/v1/provider/get_statistical_total", api::statisticalTotal);
        route(server, "/v1/provider/server_confirm", api::serverConfirm);
        route(server, "/v1/provider/server_experience_confirm", api::serverConfirm);
        route(server, "/v1/provider/server_queue_confirm", api::server); // joins the queue: the place (or the PC when one is free)
        route(server, "/v1/provider/server_assist_confirm", api::server); // takes the PC found for the user
        route(server, "/v1/provider/release_connect", api::releaseConnect);
        route(server, "/v1/web/act/overtime-coupon-list", api::overtimeCards);
        route(server, "/v1/provider/server_restart", api::serverRestart);
        route(server, "/v1/provider/server_replace", api::serverReplace);
        route(server, "/v1/provider/tencent/get_server", api::cloudServer);
        route(server, "/v1/provider/tencent/use_info", api::cloudUseInfo);
        route(server, "/v1/provider/tencent/submit_heart", api::cloudHeart);
        route(server, "/v1/provider/tencent/exit_server", api::cloudExit);
        route(server, "/v1/provider/speed", r -> api.speed(r, server.port()));
        route(server, "/v1/provider/server_connection", api::serverConnection);
        route(server, "/v1/version/check", GatewayApi::versionCheck);
        route(server, "/v1/user/modify_game_signature", r -> api.site.profile(r, "game_signature"));
        route(server, "/v1/invite/bonus/withdraw", api::withdraw);
        for (String path : new String[]{"/v1/share/share_qrcode", "/v1/share/wechat_qrcode",
                "/v1/version/get_type", "/v1/web/act/enable-overtime-coupon",
                "/v1/social/channel/open", "/v1/provider/tencent/payment_convert", "/v1/provider/tencent/use_server",
                "/v1/provider/exit_server_msg",
                "/v1/provider/server_timeout", "/v1/provider/speed", "/v1/provider/single_speed",
                "/v1/provider/server_repair", "/v1/provider/server_switch",
                "/v1/rtc/submit_member_connect", "/v1/dlsite/services/enter_by_idc_push",
                "/v1/dlsite/services/submit_idc_list_delay",
                "/v1/share/success", "/v1/personal/upload_head_background",
                "/v1/personal/head_background"}) {
            route(server, path, r -> api.site.record(r, path));
        }
    }

    /**
     * The lines of the speed test: one region whose machine room is this server itself, so the
     * app measures its delay here; a PUT keeps the user's choice and names the chosen line.
     */
    private String speed(LocalServer.Request r, int port) throws Exception {
        JsonObject line = new JsonObject();
        line.addProperty("resid", 1);
        line.addProperty("title", "Local line");
        JsonArray list = new JsonArray();
        JsonObject data = new JsonObject();
        if (!"GET".equals(r.method)) {
            site.record(r, "/v1/provider/speed");
            line.addProperty("select_idc", 1);
            list.add(line);
            data.add("list", list);
            return SiteApi.ok(data);
        }
        JsonObject idc = new JsonObject();
        idc.addProperty("resId", "1");
        idc.addProperty("is_default", true);
        idc.addProperty("ip", "127.0.0.1");
        idc.addProperty("port", port);
        idc.addProperty("idc_id", 1);
        idc.addProperty("title", "Local line");
        idc.addProperty("queue_num", 0);
        JsonArray idcs = new JsonArray();
        idcs.add(idc);
        line.addProperty("name", "Local");
        line.add("idc_list", idcs);
        list.add(line);
        data.add("list", list);
        return SiteApi.ok(data);
    }

    /** Pays the amount out of the user's invite bonus; refused when the bonus does not cover it. */
    private String withdraw(LocalServer.Request r) throws Exception {
        return state.withdrawBonus(user(r), SiteApi.form(r).get("amount"))
                ? SiteApi.ok(null) : SiteApi.fail(104, "bonus too low");
    }

    /** The newest release the version check offers (version_code, show_version, msg, url); none until set. */
    static volatile JsonObject release;

    /** Offers the release when it is newer than the asking app's version_code; else no data. */
    private static String versionCheck(LocalServer.Request r) {
        JsonObject latest = release;
        int current;
        try {
            current = Integer.parseInt(r.query.getOrDefault("version_code", "0"));
        } catch (NumberFormatException e) {
            current = 0;
        }
        boolean newer = latest != null && latest.get("version_code").getAsInt() > current;
        return SiteApi.ok(newer ? latest.deepCopy() : null);
    }

    /** Routes the path unless another stand-in (StreamSessionApi) serves it already. */
    private static void route(LocalServer server, String path, LocalServer.Handler handler) {
        try {
            server.route(path, handler);
        } catch (IllegalArgumentException servedAlready) {
            // the stream's session stand-in answers this path
        }
    }

    private String user(LocalServer.Request r) throws Exception {
        String user = state.user(r.header("Token"));
        String bearer = r.header("M-Token");
        if (user == null && bearer != null) {
            user = state.user(bearer.replace("Bearer ", ""));
        }
        return user != null ? user : state.user(SiteApi.form(r).get("token"));
    }

    private JsonObject list(JsonArray items) {
        JsonObject list = new JsonObject();
        list.add("list", items);
        list.addProperty("total", items.size());
        return list;
    }

    /** The banners of the show type and position (the home page, 1, when none is named). */
    private String banners(LocalServer.Request r) throws Exception {
        Map<String, String> params = SiteApi.form(r);
        JsonArray items = new JsonArray();
        synchronized (state) {
            for (JsonObject banner : state.banners) {
                if (banner.get("show_type").getAsString().equals(params.get("show_type"))
                        && banner.get("position").getAsString().equals(params.getOrDefault("position", "1"))) {
                    items.add(banner.deepCopy());
                }
            }
        }
        return SiteApi.ok(list(items));
    }

    /**
     * The sections of the page that service_position names (1 the home feed, 2 the game library's tab of
     * the category_id); an entry's link to a page of this server is given in full.
     */
    private String sections(LocalServer.Request r, String base) throws Exception {
        Map<String, String> params = SiteApi.form(r);
        String position = params.getOrDefault("service_position", "1");
        String category = params.getOrDefault("category_id", "0");
        JsonArray items = new JsonArray();
        synchronized (state) {
            for (JsonObject section : state.sections) {
                if (section.get("service_position").getAsString().equals(position)
                        && (section.has("category_id") ? section.get("category_id").getAsString() : "0").equals(category)) {
                    JsonObject copy = section.deepCopy();
                    for (com.google.gson.JsonElement game : copy.getAsJsonArray("product_list")) {
                        JsonObject entry = game.getAsJsonObject();
                        if (entry.has("jump_link") && entry.get("jump_link").getAsString().startsWith("/")) {
                            entry.addProperty("jump_link", base + entry.get("jump_link").getAsString());
                        }
                    }
                    items.add(copy);
                }
            }
        }
        return SiteApi.ok(list(items));
    }

    /** The hot search words: the games' names. */
    private String hotWords(LocalServer.Request r) {
        JsonArray names = new JsonArray();
        synchronized (state) {
            for (JsonObject game : state.games) {
                names.add(game.get("product_name"));
            }
        }
        JsonObject words = new JsonObject();
        words.add("names", names);
        return SiteApi.ok(words);
    }

    /** The user's recent games: those the user started, the latest first. */
    private String recentGames(LocalServer.Request r) throws Exception {
        String user = user(r);
        JsonArray items = new JsonArray();
        synchronized (state) {
            for (String code : state.played.getOrDefault(user, new java.util.ArrayList<>())) {
                for (JsonObject game : state.games) {
                    if (game.get("product_code").getAsString().equals(code)) {
                        JsonObject item = new JsonObject();
                        item.add("product_code", game.get("product_code"));
                        item.add("game_name", game.get("product_name"));
                        items.add(item);
                    }
                }
            }
        }
        return SiteApi.ok(list(items));
    }

    /** The games, narrowed by a product code or a name when the request gives one. */
    private String games(LocalServer.Request r) throws Exception {
        Map<String, String> params = SiteApi.form(r);
        String code = params.getOrDefault("product_code", "");
        String name = params.getOrDefault("nick_name", params.getOrDefault("name", ""));
        JsonArray items = new JsonArray();
        synchronized (state) {
            for (JsonObject game : state.games) {
                if ((code.isEmpty() || code.equals(game.get("product_code").getAsString()))
                        && game.get("product_name").getAsString().toLowerCase().contains(name.toLowerCase())) {
                    items.add(game.deepCopy());
                }
            }
        }
        return SiteApi.ok(list(items));
    }

    private String find(String key, String value) {
        synchronized (state) {
            for (JsonObject game : state.games) {
                if (game.get(key).getAsString().equals(value)) {
                    return SiteApi.ok(game.deepCopy());
                }
            }
        }
        return SiteApi.fail(102, "the game is off the shelf");
    }

    /**
     * The user's connection for a game: op_type 1 with the PC while the user has one, else 2 (ask
     * the duration next), with the connection's id; a game off the shelf is refused with HTTP 400.
     */
    private String serverConnection(LocalServer.Request r) throws Exception {
        JsonObject answer = new JsonParser().parse(find("product_code", SiteApi.form(r).getOrDefault("product_code", ""))).getAsJsonObject();
        if (answer.get("code").getAsInt() != SiteApi.OK) {
            throw new LocalServer.Refused(400, answer.toString());
        }
        String user = user(r);
        JsonObject session;
        synchronized (state) {
            session = state.sessions.get(user);
        }
        JsonObject res = session == null ? new JsonObject() : pc(session);
        res.addProperty("op_type", session == null ? 2 : 1);
        res.addProperty("c_id", state.connectionId(user));
        return SiteApi.ok(res);
    }

    /** Whether the user has chosen a line (a speed test result sent); without one the app runs the speed test first. */
    private String serverInit(LocalServer.Request r) throws Exception {
        JsonObject res = new JsonObject();
        res.addProperty("user_idc_exist", state.setting(user(r), "/v1/provider/speed") == null ? 0 : 1);
        return SiteApi.ok(res);
    }

    /** Plain use: op_type 1, no paid or free duration (billing answers unpaid). */
    private JsonObject durationCheck() {
        JsonObject res = new JsonObject();
        res.addProperty("op_type", 1);
        res.addProperty("duration", 0);
        return res;
    }

    /** The user's totals that the queue dialog shows: the wallet's beans and play time (its integral, as the mine page). */
    private String statisticalTotal(LocalServer.Request r) throws Exception {
        String user = user(r);
        JsonObject totals = new JsonObject();
        synchronized (state) {
            JsonObject wallet = state.wallets.get(user);
            if (wallet == null) {
                return SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid");
            }
            totals.add("total_bean", wallet.get("bean"));
            totals.add("total_duration", wallet.get("integral"));
        }
        return SiteApi.ok(totals);
    }

    /** The user's PC as the app connects to it: its stream addresses (the local stream stand-in) and session key. */
    private static JsonObject pc(JsonObject session) {
        JsonObject info = new JsonObject();
        info.add("ser_id", session.get("c_id"));
        info.add("productCode", session.get("productcode"));
        info.add("innerip", session.get("server_info"));
        info.addProperty("realip", System.getProperty("stream.control.host"));
        info.addProperty("centport", Integer.parseInt(System.getProperty("stream.control.port")));
        info.addProperty("control_port", Integer.parseInt(System.getProperty("relay.control.port")));
        info.addProperty("videoport", 47998);
        info.addProperty("audioport", 48000);
        info.addProperty("speedport", 47999);
        info.addProperty("cursorport", 47997);
        info.add("session_key", session.get("session_key"));
        if (CloudState.restarting(session)) {
            info.addProperty("op_status", 3);
        }
        JsonObject res = new JsonObject();
        res.add("c_id", session.get("c_id"));
        if (session.has("time_slot_in")) {
            res.add("time_slot_in", session.get("time_slot_in"));
        }
        res.add("product_code", session.get("productcode"));
        res.add("server_info", info);
        return res;
    }

    /**
     * A server on the game's third-party cloud (GET product_code): op_type 1 with the user's session there, whose
     * Tencent server session (tencent_info) the game view plays; refused for a game that plays on this server's PCs.
     */
    private String cloudServer(LocalServer.Request r) throws Exception {
        String user = user(r);
        String product = SiteApi.form(r).getOrDefault("product_code", "");
        if (user == null) {
            return SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid");
        } else if (state.gameType(product) == 0) {
            return SiteApi.fail(100012, "the game is not played on a third-party cloud");
        }
        JsonObject game = state.startCloudGame(user, product);
        JsonObject tencent = new JsonObject();
        tencent.add("ServerSession", game.get("server_session"));
        JsonObject res = new JsonObject();
        res.addProperty("op_type", 1);
        res.addProperty("c_id", state.connectionId(user));
        res.add("game_type", game.get("game_type"));
        res.add("tencent_info", tencent);
        return SiteApi.ok(res);
    }

    /** How long the user has played the game on its third-party cloud: use_time is when it began (s). */
    private String cloudUseInfo(LocalServer.Request r) throws Exception {
        String user = user(r);
        JsonObject game = state.cloudGame(user);
        if (game == null) {
            return SiteApi.fail(104, "no cloud game in use");
        }
        JsonObject res = new JsonObject();
        res.addProperty("nickname", user);
        res.add("use_time", game.get("use_time"));
        return SiteApi.ok(res);
    }

    /** The game on the third-party cloud is still played (heart: the time of the last beat). */
    private String cloudHeart(LocalServer.Request r) throws Exception {
        String user = user(r);
        synchronized (state) {
            JsonObject game = state.cloudGames.get(user);
            if (game == null) {
                return SiteApi.fail(104, "no cloud game in use");
            }
            game.addProperty("heart", System.currentTimeMillis());
        }
        return SiteApi.ok(null);
    }

    /** Leaving the game on the third-party cloud: type 1 asks first (the answer's message), type 2 ends it. */
    private String cloudExit(LocalServer.Request r) throws Exception {
        String user = user(r);
        if (state.cloudGame(user) == null) {
            return SiteApi.fail(104, "no cloud game in use");
        } else if ("1".equals(SiteApi.form(r).get("type"))) {
            return SiteApi.answer(SiteApi.OK, "Release the cloud game? Its progress is kept by the game.", null);
        }
        synchronized (state) {
            state.cloudGames.remove(user);
        }
        return SiteApi.ok(null);
    }

    /** Restarts the user's PC (c_id): it comes back with a new session and shows restarting (op_status 3) meanwhile. */
    private String serverRestart(LocalServer.Request r) throws Exception {
        String user = user(r);
        if (user == null) {
            return SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid");
        }
        return state.restart(user, SiteApi.form(r).getOrDefault("c_id", "")) == null
                ? SiteApi.fail(104, "no cloud PC in use") : SiteApi.answer(SiteApi.OK, "The cloud PC is restarting", null);
    }

    /** Replacing the user's PC (c_id): confirm 0 asks first (the answer's message), 1 gives the user another PC. */
    private String serverReplace(LocalServer.Request r) throws Exception {
        String user = user(r);
        Map<String, String> params = SiteApi.form(r);
        String cid = params.getOrDefault("c_id", "");
        if (user == null) {
            return SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid");
        } else if (!"1".equals(params.get("confirm"))) {
            JsonObject session;
            synchronized (state) {
                session = state.sessions.get(user);
            }
            return session == null || !session.get("c_id").getAsString().equals(cid) ? SiteApi.fail(104, "no cloud PC in use")
                    : SiteApi.answer(SiteApi.OK, "Switch to another cloud PC? What runs on this one is closed.", null);
        }
        return state.replace(user, cid) == null
                ? SiteApi.fail(104, "no cloud PC in use") : SiteApi.answer(SiteApi.OK, "You now use another cloud PC", null);
    }

    /** The user confirms the PC the server gave: its connection (server_info); refused when the user has none. */
    private String serverConfirm(LocalServer.Request r) throws Exception {
        JsonObject game = state.cloudGame(user(r));
        if (game != null && game.get("product_code").getAsString().equals(SiteApi.form(r).get("product_code"))) {
            JsonObject res = new JsonObject(); // played on its third-party cloud: no PC here
            res.add("game_type", game.get("game_type"));
            return SiteApi.ok(res);
        }
        JsonObject session;
        synchronized (state) {
            session = state.sessions.get(user(r));
        }
        return session == null ? SiteApi.fail(104, "no cloud PC in use") : SiteApi.ok(pc(session));
    }

    /**
     * Frees the user's PC of the connection id (ser_id), as leaving it does; from a waiting user, turns down the PC
     * offered at the queue turn (ser_id its resourceid); 104 when the user holds no such PC and has no such offer.
     */
    private String releaseConnect(LocalServer.Request r) throws Exception {
        String user = user(r);
        String cid = SiteApi.form(r).get("ser_id");
        synchronized (state) {
            JsonObject session = state.sessions.get(user);
            if (session == null || !session.get("c_id").getAsString().equals(cid)) {
                return state.decline(user, cid) ? SiteApi.ok(null) : SiteApi.fail(104, "no cloud PC in use");
            }
        }
        state.release(user);
        return SiteApi.ok(null);
    }

    /** The user's overtime cards (useful_life_start each): a list, empty as nothing gives a user one (billing answers unpaid). */
    private String overtimeCards(LocalServer.Request r) throws Exception {
        return user(r) == null ? SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid") : SiteApi.ok(new JsonArray());
    }

    /** Each game's screenshots on its detail page. */
    private static final int SHOTS = 2;

    private static String shot(String productCode, int index) {
        return "/img/shot-" + productCode + "-" + index + ".bmp";
    }

    /**
     * The game's detail (ServiceInfo2): its info (name, text, category as tag, the text as announcement) and game type;
     * how many applied to join its chat (chat_apply_count) and whether this user did (is_apply); a game not out yet has
     * is_order 1, how many reserved it (default_order) and whether this user did (user_order).
     */
    private String product(LocalServer.Request r, String baseUrl) throws Exception {
        String path = r.path();
        JsonObject coming = state.upcoming(path.substring(path.lastIndexOf('/') + 1));
        JsonObject answer = new JsonParser().parse(coming != null ? SiteApi.ok(coming)
                : find("product_code", path.substring(path.lastIndexOf('/') + 1))).getAsJsonObject();
        if (answer.get("code").getAsInt() != SiteApi.OK) {
            return answer.toString();
        }
        JsonObject game = answer.getAsJsonObject("data");
        JsonObject info = new JsonObject();
        info.add("id", game.get("product_info_id"));
        info.add("product_info_name", game.get("product_name"));
        info.add("product_code", game.get("product_code"));
        info.addProperty("product_info_icon", System.getProperty("cloud.server") + "/icons/" + game.get("product_code").getAsString() + ".bmp");
        info.add("desc", game.get("desc"));
        info.add("tags", game.get("category"));
        info.addProperty("function_tags", "");
        JsonArray shots = new JsonArray();
        for (int i = 1; i <= SHOTS; i++) {
            shots.add(baseUrl + shot(game.get("product_code").getAsString(), i));
        }
        info.add("product_info_imgs", shots);
        JsonObject announcement = new JsonObject();
        announcement.add("title", game.get("product_name"));
        announcement.addProperty("subhead", "");
        announcement.add("content", game.get("desc"));
        info.add("announcement", announcement);
        List<String> applied = state.chatApplies(game.get("product_info_id").getAsInt());
        info.addProperty("chat_apply_count", applied.size());
        info.addProperty("is_apply", applied.contains(user(r)) ? 1 : 0);
        if (coming != null) {
            List<String> reserved = state.reservations(game.get("product_info_id").getAsInt());
            info.addProperty("is_order", 1);
            info.addProperty("default_order", reserved.size());
            info.addProperty("user_order", reserved.contains(user(r)) ? 1 : 0);
        }
        JsonObject detail = new JsonObject();
        detail.add("info", info);
        int type = state.gameType(game.get("product_code").getAsString());
        detail.addProperty("game_type", type);
        if (type != 0) { // the cloud game SDK's keys for the game's app
            detail.addProperty("accessKeyId", "hm-" + game.get("product_info_id").getAsString());
            detail.addProperty("accessKey", "key-" + game.get("product_code").getAsString());
            detail.addProperty("pkgName", "cloud.game." + game.get("product_code").getAsString().toLowerCase());
        }
        return SiteApi.ok(detail);
    }

    /** Reserves the game not out yet (product_info_id) for the user: isRet whether it went through. */
    private String order(LocalServer.Request r) throws Exception {
        String user = user(r);
        if (user == null) {
            return SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid");
        }
        JsonObject res = new JsonObject();
        res.addProperty("isRet", state.reserve(user, Integer.parseInt(SiteApi.form(r).getOrDefault("product_info_id", "0"))));
        return SiteApi.ok(res);
    }

    /** The user applies to join the game's chat (product_info_id); its detail then counts the application. */
    private String chatApply(LocalServer.Request r) throws Exception {
        String user = user(r);
        if (user == null) {
            return SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid");
        }
        state.applyChat(user, Integer.parseInt(SiteApi.form(r).getOrDefault("product_info_id", "0")));
        return SiteApi.ok(null);
    }

    /** The account config (GameConfigAccount) of the game with the mark. */
    private String game(LocalServer.Request r) throws Exception {
        JsonObject answer = new JsonParser().parse(find("g_mark", SiteApi.form(r).getOrDefault("g_mark", ""))).getAsJsonObject();
        return answer.get("code").getAsInt() != SiteApi.OK ? answer.toString() : SiteApi.ok(accountConfig(answer.getAsJsonObject("data")));
    }

    /** The account configs of the games whose accounts the app's account assistant keeps. */
    private String accountConfigs(LocalServer.Request r) {
        JsonArray configs = new JsonArray();
        synchronized (state) {
            for (JsonObject game : state.games) {
                if (game.has("is_account_helper")) {
                    configs.add(accountConfig(game));
                }
            }
        }
        return SiteApi.ok(list(configs));
    }

    /** A game's account config: its mark and name, no regions, the config's version. */
    private static JsonObject accountConfig(JsonObject game) {
        JsonObject config = new JsonObject();
        config.add("game_code", game.get("g_mark"));
        config.add("game_name", game.get("product_name"));
        config.addProperty("is_region", 0);
        config.addProperty("version", "1");
        return config;
    }

    /** The shelf status of the game with the mark: 1 on the shelf, else 0. */
    private String gameStatus(LocalServer.Request r) throws Exception {
        JsonObject answer = new JsonParser().parse(find("g_mark", SiteApi.form(r).getOrDefault("g_mark", ""))).getAsJsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("status", answer.get("code").getAsInt() == SiteApi.OK ? 1 : 0);
        return SiteApi.ok(status);
    }

    private String wallet(LocalServer.Request r) throws Exception {
        String user = user(r);
        synchronized (state) {
            JsonObject wallet = state.wallets.get(user);
            return wallet == null ? SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid") : SiteApi.ok(wallet.deepCopy());
        }
    }

    /** The user's mine page (profile, wallet counts, head background, modules). */
    private String userDetail(LocalServer.Request r) throws Exception {
        JsonObject page = state.minePage(user(r));
        return page == null ? SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid") : SiteApi.ok(page);
    }

    /** A valid token is traded for a new one; the old one stops working. */
    private String refreshToken(LocalServer.Request r) throws Exception {
        Map<String, String> params = SiteApi.form(r);
        String token = state.refresh(params.containsKey("Token") ? params.get("Token") : r.header("Token"));
        if (token == null) {
            return SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid");
        }
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        return SiteApi.ok(info);
    }

    /** GET: the user's place in the queue; DELETE: leaves the queue. */
    private String queue(LocalServer.Request r) throws Exception {
        String user = user(r);
        if ("DELETE".equals(r.method)) {
            return state.cancelQueue(user) ? SiteApi.ok(null) : SiteApi.fail(104, "not queued");
        }
        JsonObject info = new JsonObject();
        int place = state.queuePlace(user);
        info.addProperty("in_queue", place > 0);
        JsonObject queue = new JsonObject();
        queue.addProperty("index", place);
        queue.addProperty("total", state.queue.size());
        info.add("queue_info", queue);
        return SiteApi.ok(info);
    }

    /** POST: connects (op_type 1 a PC, 2 queued with the place); leaving the PC (DELETE) is StreamSessionApi's. */
    private String server(LocalServer.Request r) throws Exception {
        String user = user(r);
        if (user == null) {
            return SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid");
        }
        Map<String, String> params = SiteApi.form(r);
        JsonObject session = state.connect(user, params.getOrDefault("product_code", ""));
        if (session != null && !session.has("time_slot_in")) { // the PC is used in the time slot the connect names
            session.addProperty("time_slot_in", "1".equals(params.get("time_slot_in")) ? 1 : 0);
        }
        JsonObject res = session == null ? new JsonObject() : pc(session);
        res.addProperty("op_type", session == null ? 2 : 1);
        res.addProperty("c_id", state.connectionId(user));
        res.addProperty("msg", session == null ? "queued at " + state.queuePlace(user) : "connected");
        JsonObject queue = new JsonObject();
        queue.addProperty("index", String.valueOf(state.queuePlace(user)));
        queue.addProperty("queue_assist", 0);
        res.add("queue_info", queue);
        return SiteApi.ok(res);
    }
}
