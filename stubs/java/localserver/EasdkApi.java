/*
 * Stand-in for the easdk server that com.obtaren.easdk calls: the config (token, server time), the
 * event upload, the trigger rules a user is subscribed to and the in-app dialog each trigger
 * answers with, the banner and default banner lists and their pictures, all kept in memory.
 * register() points the SDK here through the system property easdk.server.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class EasdkApi {
    private static final String SDK = "/push/sdk/";
    private static EasdkApi instance;

    private final String baseUrl;
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, String> aliases = new HashMap<>();
    private final Map<String, JSONObject> pushTokens = new HashMap<>();
    /** Campaigns by the event that triggers them: the rule and the dialog it shows. */
    private final Map<String, JSONObject> campaigns = new LinkedHashMap<>();
    private final JSONArray banners = new JSONArray();
    private final JSONArray defaultBanners = new JSONArray();

    private EasdkApi(LocalServer server) {
        baseUrl = server.baseUrl();
        campaign("c-welcome", "start_up", dialog("text", "c-welcome")
                .fluentPut("title", text("Welcome back"))
                .fluentPut("content", text("New games were added this week."))
                .fluentPut("middleButton", button("OK", "")));
        campaign("c-share", "tab_mine_shar_with_award", dialog("image", "c-share")
                .fluentPut("image", picture("205080"))
                .fluentPut("clickEvent", ""));
        campaign("c-member", "certification", dialog("hybrid", "c-member")
                .fluentPut("image", picture("602040"))
                .fluentPut("title", text("Verified"))
                .fluentPut("content", text("Your member gift is ready."))
                .fluentPut("middleButton", button("Got it", "")));
        campaign("c-update", "frame_update", dialog("web", "c-update")
                .fluentPut("h5Url", baseUrl + SDK + "h5"));
        banners.add(banner("b-home", "home", 5, "Top games", "")
                .fluentPut("resource", new JSONObject().fluentPut("picture", new JSONArray()
                        .fluentAdd(new JSONObject().fluentPut("url", picture("206070")).fluentPut("clickEvent", ""))
                        .fluentAdd(new JSONObject().fluentPut("url", picture("702060")).fluentPut("clickEvent", "")))
                        .toJSONString())
                .fluentPut("startTime", "0").fluentPut("endTime", ""));
        banners.add(banner("b-service", "service", 1, "Members play first", picture("207040"))
                .fluentPut("startTime", "0").fluentPut("endTime", ""));
        defaultBanners.add(banner("d-home", "home", 2, "Cloud games, no download", picture("404040")));
        defaultBanners.add(banner("d-service", "service", 2, "Play on any phone", picture("404040")));
    }

    static void register(LocalServer server) {
        EasdkApi api = new EasdkApi(server);
        server.route(SDK + "config", api::config);
        server.route(SDK + "in_app/callback", api::upload);
        server.route(SDK + "event/subscribe", api::subscribe);
        server.route(SDK + "event/trigger", api::trigger);
        server.route(SDK + "banner", r -> ok(api.banners));
        server.route(SDK + "defBanner", r -> ok(api.defaultBanners));
        server.route(SDK + "token", api::pushToken);
        server.route(SDK + "alias", api::alias);
        server.route(SDK + "picture", r -> bitmap(r.query.get("color")));
        server.route(SDK + "h5", r -> "<html><body><h3>A new version is out</h3></body></html>");
        instance = api;
        System.setProperty("easdk.server", api.baseUrl);
    }

    /** The server as LocalServer.start() registered it. */
    public static EasdkApi get() {
        return instance;
    }

    /** Every event uploaded so far, in arrival order. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    private static String ok(Object data) {
        JSONObject json = new JSONObject();
        json.put("code", "0");
        json.put("message", "ok");
        if (data != null) {
            json.put("data", data);
        }
        return json.toJSONString();
    }

    private static String error(String code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message).toJSONString();
    }

    private static JSONObject text(String text) {
        return new JSONObject().fluentPut("text", text).fluentPut("defaultText", "").fluentPut("alignmentType", "center");
    }

    private static JSONObject button(String text, String clickEvent) {
        return new JSONObject().fluentPut("text", text).fluentPut("clickEvent", clickEvent);
    }

    private static JSONObject dialog(String type, String activityId) {
        return new JSONObject().fluentPut("type", type).fluentPut("activityId", activityId);
    }

    private void campaign(String id, String event, JSONObject dialog) {
        JSONObject rule = new JSONObject().fluentPut("id", id).fluentPut("startTime", "0").fluentPut("endTime", "")
                .fluentPut("event", new JSONObject().fluentPut("xwhat", event).toJSONString());
        campaigns.put(event, new JSONObject().fluentPut("rule", rule).fluentPut("dialog", dialog));
    }

    private String picture(String color) {
        return baseUrl + SDK + "picture?color=" + color;
    }

    private static JSONObject banner(String id, String location, int style, String text, String pictureUrl) {
        JSONObject banner = new JSONObject().fluentPut("id", id).fluentPut("locationId", location).fluentPut("style", style)
                .fluentPut("content", new JSONObject().fluentPut("text", text).fluentPut("color", "").toJSONString())
                .fluentPut("clickEvent", "");
        if (!pictureUrl.isEmpty()) {
            banner.put("resource", new JSONObject().fluentPut("picture", new JSONArray()
                    .fluentAdd(new JSONObject().fluentPut("url", pictureUrl).fluentPut("clickEvent", ""))).toJSONString());
        }
        return banner;
    }

    /**
     * A 4x2 BMP of one colour, given as RRGGBB with each part below 80, so that every byte of the
     * file is ASCII and passes through LocalServer's text answer unchanged.
     */
    static String bitmap(String color) {
        int rgb = Integer.parseInt(color == null ? "404040" : color, 16) & 0x7f7f7f;
        byte[] bmp = new byte[54 + 24];
        bmp[0] = 'B';
        bmp[1] = 'M';
        bmp[2] = (byte) bmp.length;
        bmp[10] = 54;
        bmp[14] = 40;
        bmp[18] = 4;
        bmp[22] = 2;
        bmp[26] = 1;
        bmp[28] = 24;
        bmp[34] = 24;
        for (int i = 54; i < bmp.length; i += 3) {
            bmp[i] = (byte) (rgb & 0xff);
            bmp[i + 1] = (byte) ((rgb >> 8) & 0xff);
            bmp[i + 2] = (byte) ((rgb >> 16) & 0xff);
        }
        return new String(bmp, StandardCharsets.US_ASCII);
    }

    private synchronized String config(LocalServer.Request r) {
        JSONObject request = JSON.parseObject(r.body);
        String userId = request == null ? null : request.getString("userId");
        if (userId == null || userId.isEmpty()) {
            return error("1001", "userId is required");
        }
        String token = tokens.computeIfAbsent(userId, id -> UUID.randomUUID().toString());
        return ok(new JSONObject().fluentPut("token", token).fluentPut("serverTime", System.currentTimeMillis()));
    }

    private synchronized String upload(LocalServer.Request r) {
        JSONObject request = JSON.parseObject(r.body);
        JSONArray list = request == null ? null : request.getJSONArray("events");
        if (list == null) {
            return error("1002", "events are required");
        }
        for (int i = 0; i < list.size(); i++) {
            events.add(list.getJSONObject(i));
        }
        return ok(null);
    }

    private synchronized String subscribe(LocalServer.Request r) {
        JSONArray rules = new JSONArray();
        for (JSONObject campaign : campaigns.values()) {
            rules.add(campaign.getJSONObject("rule"));
        }
        return ok(rules);
    }

    /** Answers a triggered event with the dialog of its campaign, or with no data. */
    private synchronized String trigger(LocalServer.Request r) {
        JSONObject request = JSON.parseObject(r.body);
        JSONArray list = request == null ? null : request.getJSONArray("events");
        if (list == null || list.isEmpty()) {
            return error("1002", "events are required");
        }
        JSONObject event = list.getJSONObject(0);
        JSONObject campaign = campaigns.get(event.getString("xwhat"));
        return ok(campaign == null ? null : campaign.getJSONObject("dialog"));
    }

    private synchronized String pushToken(LocalServer.Request r) {
        JSONObject request = JSON.parseObject(r.body);
        if (request == null || request.getString("userId") == null) {
            return error("1001", "userId is required");
        }
        pushTokens.put(request.getString("userId"), request.getJSONObject("push"));
        return ok(null);
    }

    private synchronized String alias(LocalServer.Request r) {
        JSONObject request = JSON.parseObject(r.body);
        if (request == null || request.getString("newUserId") == null) {
            return error("1003", "newUserId is required");
        }
        aliases.put(request.getString("newUserId"), request.getString("userId"));
        return ok(null);
    }
}
