/*
 * Stand-in for the app's backend data: the plain in-memory state that the gateway, site, user
 * centre and business centre stand-ins (GatewayApi, SiteApi) share: accounts and their tokens,
 * games, cloud PCs and their sessions, the queue, wallets, orders, messages and settings, the
 * home feed (banners, sections, bottom tabs) and the daily check-in.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.ParamSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudState {
    public static final CloudState INSTANCE = new CloudState();

    /** Cloud PCs that can be in use at once; later users wait in the queue. */
    static final int PCS = 2;

    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    /** token -> user name. */
    final Map<String, String> tokens = new HashMap<>();
    final List<JsonObject> games = new ArrayList<>();
    /** user name -> session (c_id, server_info). */
    final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    final List<String> queue = new ArrayList<>();
    final Map<String, JsonObject> wallets = new HashMap<>();
    /** pay code -> order; status 0 unpaid, 1 paid. */
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonArray> messages = new HashMap<>();
    /** user name -> path -> the parameters last sent there. */
    final Map<String, Map<String, JsonObject>> settings = new HashMap<>();
    /** The home feed's banners: show_type 1 carousel, 2 floating, 3 pop-up; position 1 the home page. */
    final List<JsonObject> banners = new ArrayList<>();
    /** The home feed's sections (service_position 1), each of a kind (web_service_type) with its games. */
    final List<JsonObject> sections = new ArrayList<>();
    /** The bottom tabs; jump_link names the tab (tab_home, tab_game, tab_voice, tab_mine). */
    final List<JsonObject> menus = new ArrayList<>();
    /** The daily check-in's days in turn, with their rewards. */
    final List<JsonObject> checkInDays = new ArrayList<>();
    /** user name -> the dates (yyyy-MM-dd) the user checked in. */
    final Map<String, List<String>> checkIns = new HashMap<>();
    private int nextId = 1;

    private CloudState() {
        addGame("PRODUCT100", "Star Racer", "Racing", 1);
        addGame("PRODUCT101", "Castle Siege", "Strategy", 2);
        addGame("PRODUCT102", "Deep Dungeon", "Role play", 3);
        addBanner(1, "Summer sale", "PRODUCT100", 1);
        addBanner(1, "New in the cloud", "PRODUCT101", 1);
        addBanner(3, "Weekend event", "PRODUCT102", 2);
        addSection(1, "Hot games", 2);
        addSection(2, "New releases", 3);
        addSection(3, "Featured", 4);
        addSection(4, "All games", 6);
        for (String[] tab : new String[][]{{"Discover", "tab_home"}, {"Game library", "tab_game"},
                {"Voice rooms", "tab_voice"}, {"Mine", "tab_mine"}}) {
            JsonObject menu = new JsonObject();
            menu.addProperty("id", menus.size() + 1);
            menu.addProperty("menu_name", tab[0]);
            menu.addProperty("jump_link", tab[1]);
            menu.addProperty("click_type", 1);
            menus.add(menu);
        }
        for (int day = 1; day <= 7; day++) {
            JsonObject checkIn = new JsonObject();
            checkIn.addProperty("id", day);
            checkIn.addProperty("day", day);
            checkIn.add("reward_normal", rewards(day * 10 + " beans"));
            checkIn.add("reward_member", rewards(day * 20 + " beans", "1 hour"));
            checkInDays.add(checkIn);
        }
    }

    /** A banner of the show type whose click opens the game; show_rule 1 always, 2 once a day, 4 three times a day. */
    private void addBanner(int showType, String name, String productCode, int showRule) {
        JsonObject banner = new JsonObject();
        banner.addProperty("show_type", showType);
        banner.addProperty("position", 1);
        banner.addProperty("banner_name", name);
        banner.addProperty("banner_image", "banner-" + (banners.size() + 1) + ".png");
        banner.addProperty("click_type", 2);
        banner.addProperty("jump_link", productCode);
        banner.addProperty("show_rule", showRule);
        banners.add(banner);
    }

    /** A home section of the kind (2 two-column grid, 3 three-column grid, 4 banner row, 6 list) holding every game. */
    private void addSection(int id, String name, int kind) {
        JsonObject section = new JsonObject();
        section.addProperty("id", id);
        section.addProperty("service_name", name);
        section.addProperty("web_service_type", kind);
        section.addProperty("service_position", 1);
        section.addProperty("product_show_num", games.size());
        section.addProperty("show_more_link", "");
        JsonArray products = new JsonArray();
        for (JsonObject game : games) {
            products.add(game.deepCopy());
        }
        section.add("product_list", products);
        sections.add(section);
    }

    private static JsonArray rewards(String... rewards) {
        JsonArray list = new JsonArray();
        for (String reward : rewards) {
            list.add(reward);
        }
        return list;
    }

    private void addGame(String code, String name, String category, int id) {
        JsonObject game = new JsonObject();
        game.addProperty("product_code", code);
        game.addProperty("productcode", code);
        game.addProperty("product_name", name);
        game.addProperty("name", name);
        game.addProperty("product_info_id", id);
        game.addProperty("g_mark", id);
        game.addProperty("category", category);
        game.addProperty("desc", name + " in the cloud");
        games.add(game);
    }

    /** Adds an account that signs in with the password; returns its profile. */
    public synchronized JsonObject addAccount(String uname, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("uname", uname);
        account.addProperty("phone", uname);
        account.addProperty("nickname", uname);
        account.addProperty("vipGrade", "0");
        account.addProperty("preSell", 0);
        account.addProperty("points", "0");
        account.addProperty("ext", "0");
        account.addProperty("growUpValue", "0");
        accounts.put(uname, account);
        passwords.put(uname, password);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("bean", 0);
        wallet.addProperty("recharge_bean", 0);
        wallet.addProperty("give_bean", 0);
        wallet.addProperty("integral", 0);
        wallet.addProperty("coupon_nums", 0);
        wallets.put(uname, wallet);
        return account;
    }

    /** Marks an order paid: only a test's own call does this (the billing stand-in answers unpaid). */
    public synchronized void setOrderPaid(String payCode) {
        JsonObject order = orders.get(payCode);
        if (order != null) {
            order.addProperty("status", 1);
        }
    }

    /** A new token for a user who signed in; the earlier ones stay valid until refreshed or a password reset. */
    synchronized String issueToken(String uname) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uname);
        return token;
    }

    /** The token's user, or null for an unknown or refreshed token. */
    public synchronized String user(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Trades a valid token for a new one; null when the token is not valid. */
    synchronized String refresh(String token) {
        String uname = tokens.remove(token == null ? "" : token);
        return uname == null ? null : issueToken(uname);
    }

    synchronized boolean checkPassword(String uname, String password) {
        return password != null && password.equals(passwords.get(uname));
    }

    synchronized int nextId() {
        return nextId++;
    }

    /** Connects a user: a session when a PC is free and nobody waits ahead, else a place in the queue. */
    synchronized JsonObject connect(String uname, String productCode) {
        JsonObject session = sessions.get(uname);
        if (session == null && sessions.size() < PCS && (queue.isEmpty() || queue.get(0).equals(uname))) {
            queue.remove(uname);
            session = new JsonObject();
            session.addProperty("c_id", "C" + nextId());
            session.addProperty("productcode", productCode);
            session.addProperty("server_info", "127.0.0.1");
            sessions.put(uname, session);
        }
        if (session == null && !queue.contains(uname)) {
            queue.add(uname);
        }
        return session;
    }

    /** 1-based place in the queue, 0 when not waiting. */
    synchronized int queuePlace(String uname) {
        return queue.indexOf(uname) + 1;
    }

    synchronized boolean cancelQueue(String uname) {
        return queue.remove(uname);
    }

    /** Frees the user's PC; null when the user had none. The first user waiting is told that a PC is free. */
    synchronized JsonObject release(String uname) {
        JsonObject session = sessions.remove(uname);
        if (session != null && !queue.isEmpty()) {
            PushServer.notifyReady(queue.get(0), session.get("productcode").getAsString());
        }
        return session;
    }

    synchronized JsonObject createOrder(String uname, Map<String, String> params) {
        JsonObject order = new JsonObject();
        order.addProperty("pay_code", "P" + nextId());
        order.addProperty("uname", uname);
        order.addProperty("product_id", params.getOrDefault("product_id", ""));
        order.addProperty("status", 0);
        orders.put(order.get("pay_code").getAsString(), order);
        return order;
    }

    /** The user's check-in days: which are done, whether today is, and today's place (0-based) in the days. */
    synchronized JsonObject checkInState(String uname, String today) {
        List<String> dates = checkIns.getOrDefault(uname, new ArrayList<>());
        boolean checkedToday = dates.contains(today);
        int done = dates.size() % checkInDays.size();
        JsonObject state = new JsonObject();
        state.addProperty("today_is_checkin", checkedToday ? 1 : 0);
        JsonArray list = new JsonArray();
        for (int i = 0; i < checkInDays.size(); i++) {
            JsonObject day = checkInDays.get(i).deepCopy();
            day.addProperty("is_checkin", i < done || checkedToday && done == 0 ? 1 : 0);
            day.addProperty("today_checkin_position", checkedToday ? (done + checkInDays.size() - 1) % checkInDays.size() : done);
            list.add(day);
        }
        state.add("list", list);
        return state;
    }

    /** Checks the user in for today: the award of the day reached (its rewards), or null when already checked in. */
    synchronized JsonObject checkIn(String uname, String today) {
        List<String> dates = checkIns.computeIfAbsent(uname, k -> new ArrayList<>());
        if (dates.contains(today)) {
            return null;
        }
        JsonObject day = checkInDays.get(dates.size() % checkInDays.size());
        dates.add(today);
        JsonObject award = new JsonObject();
        award.addProperty("reward_icon", "");
        JsonObject account = accounts.get(uname);
        boolean member = account != null && !"0".equals(account.get("vipGrade").getAsString());
        award.add("reward_list", day.get(member ? "reward_member" : "reward_normal").deepCopy());
        return award;
    }

    synchronized JsonObject setting(String uname, String path) {
        Map<String, JsonObject> own = settings.get(uname);
        return own == null ? null : own.get(path);
    }

    synchronized void putSetting(String uname, String path, JsonObject value) {
        settings.computeIfAbsent(uname, k -> new HashMap<>()).put(path, value);
    }

    /** Whether the parameters carry the "auth" signature of the others, as ParamsBuilder signs them. */
    static boolean signed(Map<String, String> params) {
        String auth = params.get("auth");
        if (auth == null) {
            return false;
        }
        Map<String, String> rest = new HashMap<>(params);
        rest.remove("auth");
        return auth.equals(AuthUtil.createAuth(ParamSigner.buildSignString(rest)));
    }
}
