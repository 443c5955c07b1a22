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

import java.util.Map;

public final class GatewayApi {
    private final CloudState state = CloudState.INSTANCE;
    private final SiteApi site;

    private GatewayApi(SiteApi site) {
        this.site = site;
    }

    static void register(LocalServer server, SiteApi site) {
        GatewayApi api = new GatewayApi(site);
        route(server, "/v1/service", api::sections);
        for (String path : new String[]{"/v1/service/category", "/v1/service/often", "/v1/service/game",
                "/v1/service/rank", "/v1/common/product/game/often", "/v1/search/product", "/v1/search/fuzzy",
                "/v1/search/hot_list", "/v1/search/hot_search", "/v1/tencent/product/game_type", "/v1/service/get_product",
                "/v1/service/product_info/often_info", "/v1/product/settlement/recommendation"}) {
            route(server, path, api::games);
        }
        server.routePrefix("/v1/service/product_info/", api::product);
        route(server, "/v1/game", api::game);
        route(server, "/v1/game_status", api::gameStatus);
        route(server, "/v1/banner", api::banners);
        route(server, "/v1/buttom_menu", r -> SiteApi.ok(api.list(SiteApi.copy(api.state.menus))));
        route(server, "/v1/personal/wallet_detail", api::wallet);
        route(server, "/v1/personal/user_detail", api::userDetail);
        route(server, "/v1/login/token_refresh", api::refreshToken);
        route(server, "/v1/member/login_business", r -> api.user(r) == null
                ? SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid") : SiteApi.ok(null));
        route(server, "/v1/provider/queue", api::queue);
        route(server, "/v1/provider/server", api::server);
        route(server, "/v1/provider/speed", r -> api.speed(r, server.port()));
        route(server, "/v1/provider/server_connection", api::serverConnection);
        route(server, "/v1/version/check", GatewayApi::versionCheck);
        for (String path : new String[]{"/v1/region", "/v1/share/share_qrcode", "/v1/share/wechat_qrcode",
                "/v1/version/get_type", "/v1/web/act/enable-overtime-coupon", "/v1/web/act/overtime-coupon-list",
                "/v1/social/channel/open", "/v1/provider/tencent/get_server",
                "/v1/provider/tencent/use_info", "/v1/provider/tencent/exit_server", "/v1/provider/tencent/payment_convert",
                "/v1/provider/tencent/submit_heart", "/v1/provider/tencent/use_server", "/v1/provider/duration_check",
                "/v1/provider/exit_server_msg", "/v1/provider/get_statistical_total",
                "/v1/provider/server_init", "/v1/provider/server_timeout", "/v1/provider/speed", "/v1/provider/single_speed",
                "/v1/provider/release_connect", "/v1/provider/server_assist_confirm", "/v1/provider/server_confirm",
                "/v1/provider/server_experience_confirm", "/v1/provider/server_queue_confirm", "/v1/provider/server_restart",
                "/v1/provider/server_repair", "/v1/provider/server_replace", "/v1/provider/server_switch",
                "/v1/rtc/submit_member_connect", "/v1/service/product_info/order", "/v1/dlsite/services/enter_by_idc_push",
                "/v1/dlsite/services/submit_idc_list_delay", "/v1/invite/bonus/withdraw", "/v1/product/chat_apply",
                "/v1/share/success", "/v1/user/modify_game_signature", "/v1/personal/upload_head_background",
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

    /** The sections of the page that service_position names (1 the home feed). */
    private String sections(LocalServer.Request r) throws Exception {
        String position = SiteApi.form(r).getOrDefault("service_position", "1");
        JsonArray items = new JsonArray();
        synchronized (state) {
            for (JsonObject section : state.sections) {
                if (section.get("service_position").getAsString().equals(position)) {
                    items.add(section.deepCopy());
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

    /** The connection server keeps what the user sends for a game; one off the shelf is refused with HTTP 400. */
    private String serverConnection(LocalServer.Request r) throws Exception {
        JsonObject answer = new JsonParser().parse(find("product_code", SiteApi.form(r).getOrDefault("product_code", ""))).getAsJsonObject();
        if (answer.get("code").getAsInt() != SiteApi.OK) {
            throw new LocalServer.Refused(400, answer.toString());
        }
        return site.record(r, "/v1/provider/server_connection");
    }

    private String product(LocalServer.Request r) throws Exception {
        String path = r.path();
        return find("product_code", path.substring(path.lastIndexOf('/') + 1));
    }

    private String game(LocalServer.Request r) throws Exception {
        return find("g_mark", SiteApi.form(r).getOrDefault("g_mark", ""));
    }

    /** status 1 while the user has a cloud PC, 2 while queued, 0 otherwise. */
    private String gameStatus(LocalServer.Request r) throws Exception {
        String user = user(r);
        JsonObject status = new JsonObject();
        status.addProperty("status", state.sessions.containsKey(user) ? 1 : state.queuePlace(user) > 0 ? 2 : 0);
        return SiteApi.ok(status);
    }

    private String wallet(LocalServer.Request r) throws Exception {
        String user = user(r);
        synchronized (state) {
            JsonObject wallet = state.wallets.get(user);
            return wallet == null ? SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid") : SiteApi.ok(wallet.deepCopy());
        }
    }

    private String userDetail(LocalServer.Request r) throws Exception {
        String user = user(r);
        synchronized (state) {
            JsonObject account = state.accounts.get(user);
            return account == null ? SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid") : SiteApi.ok(account.deepCopy());
        }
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

    /** POST: connects (op_type 1 connected, 2 queued); DELETE: leaves the cloud PC. */
    private String server(LocalServer.Request r) throws Exception {
        String user = user(r);
        if (user == null) {
            return SiteApi.fail(SiteApi.TOKEN_INVALID, "token invalid");
        }
        Map<String, String> params = SiteApi.form(r);
        if ("DELETE".equals(r.method)) {
            JsonObject session = state.release(user);
            return session == null ? SiteApi.fail(104, "no cloud PC in use") : SiteApi.ok(session);
        }
        JsonObject session = state.connect(user, params.getOrDefault("product_code", ""));
        JsonObject res = new JsonObject();
        res.addProperty("op_type", session == null ? 2 : 1);
        res.addProperty("c_id", session == null ? "" : session.get("c_id").getAsString());
        res.addProperty("msg", session == null ? "queued at " + state.queuePlace(user) : "connected");
        res.add("server_info", session);
        return SiteApi.ok(res);
    }
}
