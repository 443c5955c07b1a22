/*
 * Stand-in for the session HTTP APIs that the stream (com.lornelia.gamestream.core.api) calls: session
 * info and user time, app list, ads, quit tips, time-off settings, delay and network reports,
 * repair, restart, recharge reminder, billing switches and logout of the cloud PC, all kept in
 * memory. Billing (time packages, partner consumption) answers unpaid. register() points the
 * stream's base addresses here through the system property gamestream.server.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StreamSessionApi {
    private static final String SITE = "/api/index.php/";
    private static final String BC = "/v1/provider/";
    private static final int UNPAID = 100039;

    /** When each cloud PC id was first seen, for its online time. */
    private final Map<String, Long> started = new HashMap<>();
    private final Set<String> released = new HashSet<>();
    private final Map<String, JSONObject> timeOff = new HashMap<>();
    private final Map<String, Integer> repairs = new HashMap<>();
    private final List<Map<String, String>> delayReports = new ArrayList<>();
    private final List<JSONObject> networkReports = new ArrayList<>();
    private final Set<String> pushStarted = new HashSet<>();
    private int payCodes;
    private final List<JSONObject> statistics = new ArrayList<>();
    /** The app's gateway answer on the cloud-PC path for the methods other than DELETE (connecting); GatewayApi sets it. */
    static volatile LocalServer.Handler gateway;
    /** The time package the menu offers; none until a test's own call sets one. */
    private static volatile String packTimeOffer;

    private StreamSessionApi() {
    }

    static void register(LocalServer server) {
        StreamSessionApi api = new StreamSessionApi();
        server.route(SITE + "service/connect_service", api::sessionApps);
        server.route(SITE + "serverMange/exit_server", api::quitSessionApp);
        server.route(SITE + "server/get_session_key", api::sessionInfo);
        server.route(SITE + "serverMange/restart", api::restart);
        server.route(SITE + "serverMange/resetSystem", api::restart);
        server.route(SITE + "serverMange/use_info", api::useInfo);
        server.route(SITE + "serverMange/to_anliang", api::byVolume);
        server.route(SITE + "serverMange/exit_server_txt", r -> ok("", tip()));
        server.route(SITE + "user/list_user_off_time", api::getTimeOff);
        server.route(SITE + "user/set_user_off_time", api::setTimeOff);
        server.route(SITE + "serverMange/repair_server", api::repair);
        server.route(SITE + "service/push_start", api::pushStart);
        server.route(SITE + "service/game_ads", api::ads);
        server.route(SITE + "serverMange/discount_period", r -> answer(UNPAID, "余额不足，请先充值", null));
        server.route(SITE + "service/merry_go_round", r -> ok("", new JSONArray()));
        server.route(SITE + "log/network_info", api::networkInfo);
        server.route("/delaylog", api::delay);
        server.route("/statistics", api::statistics);
        server.route("/api/partners/PartnerConsumeConfirmApi.php", r -> answer(402, "未支付", null));
        server.route(BC + "server_switch", r -> answer(UNPAID, "余额不足，请先充值", null));
        server.route(BC + "get_bounced", api::bounced);
        server.route(BC + "close_bounced", r -> ok("", null));
        server.route(BC + "server_repair", api::repair);
        server.route(BC + "exit_server_msg", api::exitServerMsg);
        server.route(BC + "server", api::logout);
        System.setProperty("gamestream.server", server.baseUrl());
    }

    private static String answer(int code, String msg, Object data) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        json.put("data", data);
        return json.toJSONString();
    }

    private static String ok(String msg, Object data) {
        return answer(200, msg, data);
    }

    private static JSONObject tip() {
        JSONObject data = new JSONObject();
        data.put("is_show", 1);
        data.put("content", "退出后云电脑将保留一段时间");
        return data;
    }

    /** Form fields, a JSON body or the query, whichever the request carries. */
    private static Map<String, String> params(LocalServer.Request r) throws Exception {
        Map<String, String> map = new HashMap<>(r.query);
        String body = r.body == null ? "" : r.body.trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                map.put(e.getKey(), String.valueOf(e.getValue()));
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8.name());
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
            }
        }
        return map;
    }

    private synchronized long startedAt(String cid) {
        Long time = started.get(cid);
        if (time == null) {
            time = System.currentTimeMillis();
            started.put(cid, time);
        }
        return time;
    }

    private String sessionApps(LocalServer.Request r) {
        JSONObject app = new JSONObject();
        app.put("app_id", 1);
        app.put("name", "Desktop");
        JSONArray apps = new JSONArray();
        apps.add(app);
        return ok("", apps);
    }

    private synchronized String quitSessionApp(LocalServer.Request r) throws Exception {
        String cid = params(r).get("c_id");
        released.add(cid);
        return ok("", null);
    }

    private String sessionInfo(LocalServer.Request r) throws Exception {
        String cid = params(r).get("c_id");
        if (cid == null || cid.isEmpty()) {
            return answer(400, "c_id is required", null);
        }
        JSONObject data = new JSONObject();
        data.put("c_id", cid);
        data.put("session_key", Integer.toHexString(cid.hashCode()));
        data.put("start_time", startedAt(cid) / 1000);
        return ok("", data);
    }

    private synchronized String restart(LocalServer.Request r) throws Exception {
        String cid = params(r).get("c_id");
        if (cid == null || released.contains(cid)) {
            return answer(404, "云电脑不存在", null);
        }
        return ok("", null);
    }

    /** Online time of the cloud PC as "HH:MM:SS" since it was first seen; cancel_status 1 while its PC is in use. */
    private synchronized String useInfo(LocalServer.Request r) throws Exception {
        String cid = params(r).get("imei");
        long seconds = (System.currentTimeMillis() - startedAt(cid == null ? "" : cid)) / 1000;
        JSONObject online = new JSONObject();
        online.put("value", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        online.put("time_slot_in", 0);
        JSONObject data = new JSONObject();
        data.put("onlinetime", online);
        data.put("switch_anliang_status", packTimeOffer == null ? 0 : 1);
        data.put("switch_anliang_msg", packTimeOffer == null ? "" : packTimeOffer);
        data.put("cancel_status", CloudState.INSTANCE.inUse(cid) ? 1 : 0); // a PC in use may be released from the stream
        data.put("timeSlotStatus", 0);
        data.put("timeSlotMsg", "");
        return ok("", data);
    }

    private String byVolume(LocalServer.Request r) {
        return answer(UNPAID, "余额不足，请先充值", null);
    }

    private synchronized String getTimeOff(LocalServer.Request r) throws Exception {
        JSONObject data = timeOff.get(params(r).get("c_id"));
        return ok("", data == null ? new JSONObject() : data);
    }

    private synchronized String setTimeOff(LocalServer.Request r) throws Exception {
        Map<String, String> p = params(r);
        JSONObject data = new JSONObject();
        data.put("in_minute", p.get("in_minute"));
        data.put("out_minute", p.get("out_minute"));
        timeOff.put(p.get("c_id"), data);
        return ok("", data);
    }

    private synchronized String repair(LocalServer.Request r) throws Exception {
        String cid = params(r).get("c_id");
        if (cid == null || released.contains(cid)) {
            return answer(404, "云电脑不存在", null);
        }
        Integer count = repairs.get(cid);
        repairs.put(cid, count == null ? 1 : count + 1);
        return ok("", "repaired");
    }

    private synchronized String pushStart(LocalServer.Request r) throws Exception {
        pushStarted.add(params(r).get("c_id"));
        return ok("", null);
    }

    /** One ad for any game that names its product code. */
    private String ads(LocalServer.Request r) throws Exception {
        String product = params(r).get("product_code");
        if (product == null || product.isEmpty()) {
            return ok("", null);
        }
        JSONObject ad = new JSONObject();
        ad.put("id", "ad-" + product);
        ad.put("title", "新游推荐");
        ad.put("img", "");
        ad.put("url", "");
        ad.put("tip", "新游推荐");
        ad.put("mode_id", "1");
        ad.put("content_id", product);
        ad.put("show_time", 5);
        return ok("", ad);
    }

    private synchronized String networkInfo(LocalServer.Request r) {
        networkReports.add(JSON.parseObject(r.body));
        return ok("", null);
    }

    /** Offers a time package in the menu (null: none); buying it still answers unpaid. For tests only. */
    public static void offerPackTime(String message) {
        packTimeOffer = message;
    }

    private synchronized String statistics(LocalServer.Request r) {
        statistics.add(JSON.parseObject(r.body));
        return ok("", null);
    }

    private synchronized String delay(LocalServer.Request r) throws Exception {
        delayReports.add(params(r));
        return ok("", null);
    }

    /** The recharge reminder shows, since the user has paid nothing here. */
    private String bounced(LocalServer.Request r) {
        JSONObject data = new JSONObject();
        data.put("is_show_box", true);
        data.put("is_vip", false);
        data.put("is_show_close", true);
        return ok("余额不足，请及时充值", data);
    }

    private synchronized String exitServerMsg(LocalServer.Request r) {
        String cid = r.query.get("c_id");
        if (cid == null || released.contains(cid)) {
            return answer(404, "云电脑不存在", null);
        }
        return ok("确定要退出云电脑吗？", tip());
    }

    /** Releases the cloud PC; a second release of the same id is refused. */
    private synchronized String logout(LocalServer.Request r) throws Exception {
        if (!"DELETE".equals(r.method)) {
            return gateway == null ? null : gateway.handle(r);
        }
        String cid = params(r).get("c_id");
        if (cid == null || !released.add(cid)) {
            return answer(404, "云电脑不存在", null);
        }
        CloudState.INSTANCE.releaseConnection(cid);
        JSONObject data = new JSONObject();
        data.put("pay_code", "P" + (++payCodes));
        data.put("use_time", (System.currentTimeMillis() - startedAt(cid)) / 1000);
        data.put("use_money", "0");
        return ok("", data);
    }
}
