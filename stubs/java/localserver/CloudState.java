/*
 * Stand-in for the app's backend data: the plain in-memory state that the gateway, site, user
 * centre and business centre stand-ins (GatewayApi, SiteApi) share: accounts and their tokens,
 * games, cloud PCs and their sessions, the queue, wallets, orders, messages and settings, the
 * home feed (banners, sections, bottom tabs), the games each user started, the game library
 * (tabs, ranks, categories), share secret codes, the daily check-in and the games not out yet
 * with their reservations.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.ParamSigner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public final class CloudState {
    public static final CloudState INSTANCE = new CloudState();

    /** Cloud PCs that can be in use at once; later users wait in the queue. */
    static final int PCS = 2;
    /** How long a cloud PC takes to restart. */
    static final long RESTART_MS = 60_000;
    /** Ends the restarts on time. */
    private static final Timer CLOCK = new Timer("cloud-pcs", true);

    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    /** token -> user name. */
    final Map<String, String> tokens = new HashMap<>();
    final List<JsonObject> games = new ArrayList<>();
    /** user name -> session (c_id, productcode, server_info, session_key). */
    final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    /** user name -> the id of the user's connection (c_id), from the first ask until the PC is released. */
    final Map<String, Integer> connections = new HashMap<>();
    final List<String> queue = new ArrayList<>();
    /** user name -> the freed session whose PC was offered at the user's queue turn (its c_id is the push's resourceid). */
    final Map<String, JsonObject> offers = new HashMap<>();
    final Map<String, JsonObject> wallets = new HashMap<>();
    /** user name -> the invite bonus the user may withdraw (yuan); only a test's own call pays into it. */
    final Map<String, BigDecimal> bonuses = new HashMap<>();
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
    /** user name -> the product codes of the games the user started, the latest first. */
    final Map<String, List<String>> played = new HashMap<>();
    /** The game library's tabs (category_type 1 sections of the tab's category_id, 2 ranks, 3 categories). */
    final JsonArray gameTabs = new JsonArray();
    /** Secret codes (shared as "~code~" text) -> the game each opens; a code is redeemed once. */
    final Map<String, JsonObject> secrets = new HashMap<>();
    /** The daily check-in's days in turn, with their rewards. */
    final List<JsonObject> checkInDays = new ArrayList<>();
    /** user name -> the dates (yyyy-MM-dd) the user checked in. */
    final Map<String, List<String>> checkIns = new HashMap<>();
    /** The mine tab's modules; an entry's click_type 1 opens jump_link as a web page, 2 a function (1 wallet, 3 check-in). */
    final JsonArray mineModules = new JsonArray();
    /** Redeem code -> the beans it gives; a code is taken once. */
    final Map<String, Integer> redeemCodes = new HashMap<>();
    /** The feedback sent, oldest first: its fields and the names of its pictures ("images"). */
    final List<JsonObject> feedback = new ArrayList<>();
    /** The addresses of the pictures uploaded, in turn. */
    final List<String> uploads = new ArrayList<>();
    /** The avatar frames there are (id, name, picture, description), and the ones each user owns. */
    final List<JsonObject> headerFrames = new ArrayList<>();
    final Map<String, List<Integer>> ownedFrames = new HashMap<>();
    /** Games not out yet: in no list, only on their detail, where users reserve them. */
    final List<JsonObject> upcoming = new ArrayList<>();
    /** product_info_id of a game not out yet -> the users who reserved it, in turn. */
    final Map<Integer, List<String>> reservations = new HashMap<>();
    /** Product code -> the third-party cloud the game plays on (1 Tencent, 2 Haima); the others play on this server's PCs. */
    final Map<String, Integer> clouds = new HashMap<>();
    /** User -> the game the user plays on a third-party cloud: product_code, game_type, server_session, use_time (s), heart (ms). */
    final Map<String, JsonObject> cloudGames = new HashMap<>();
    /** product_info_id -> the users who applied to join the game's chat, in turn. */
    final Map<Integer, List<String>> chatApplies = new HashMap<>();
    private int nextId = 1;

    private CloudState() {
        addGame("PRODUCT100", "Star Racer", "Racing", 1);
        addGame("PRODUCT101", "Castle Siege", "Strategy", 2);
        addGame("PRODUCT102", "Deep Dungeon", "Role play", 3);
        // A feed entry's click: Star Racer's opens its detail (3), Castle Siege's starts it (4), Deep Dungeon's its event page (1).
        games.get(1).addProperty("click_type", 4);
        games.get(2).addProperty("click_type", 1);
        games.get(2).addProperty("jump_link", "/events/PRODUCT102");
        games.get(2).addProperty("is_account_helper", "1"); // Deep Dungeon signs in with the user's game account
        JsonObject popUp = new JsonObject(); // Star Racer's detail pops up its ad, which opens its event page
        popUp.addProperty("pic_url", "popup-PRODUCT100.png");
        popUp.addProperty("click_type", "1");
        popUp.addProperty("click_url", "/events/PRODUCT100");
        popUp.addProperty("title", "Star Racer cup");
        games.get(0).add("popUpInfo", popUp);
        addFrame(1, "Gold ring", "Worn by racers");
        addFrame(2, "Silver ring", "For the first check-in");
        addBanner(1, "Summer sale", "PRODUCT100", 1);
        addBanner(1, "New in the cloud", "PRODUCT101", 1);
        addBanner(3, "Weekend event", "PRODUCT102", 2);
        addSection(1, "Hot games", 2);
        addSection(2, "New releases", 3);
        addSection(3, "Featured", 4);
        addSection(4, "All games", 6);
        // The game library: its first tab shows the sections of category 1, the others the ranks and the categories.
        addSection(5, "Library picks", 3);
        sections.get(4).addProperty("service_position", 2);
        sections.get(4).addProperty("category_id", 1);
        addGame("PRODUCT103", "Sky Harbor", "Adventure", 4);
        upcoming.add(games.remove(games.size() - 1));
        JsonArray ranks = new JsonArray();
        for (String[] rank : new String[][]{{"1", "Most played"}, {"2", "Newest"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("id", rank[0]);
            item.addProperty("rank_name", rank[1]);
            ranks.add(item);
        }
        for (Object[] tab : new Object[][]{{1, "Picks", 1}, {2, "Ranks", 2}, {3, "Categories", 3}}) {
            JsonObject item = new JsonObject();
            item.addProperty("id", (Integer) tab[0]);
            item.addProperty("name", (String) tab[1]);
            item.addProperty("category_type", (Integer) tab[2]);
            item.add("rank_list", (Integer) tab[2] == 2 ? ranks : null);
            gameTabs.add(item);
        }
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
        JsonArray features = new JsonArray();
        for (String[] entry : new String[][]{{"Wallet", "2", "1"}, {"Check in", "2", "3"}, {"Help", "1", "help.html"}}) {
            JsonObject feature = new JsonObject();
            feature.addProperty("feat_num", String.valueOf(features.size() + 1));
            feature.addProperty("feat_name", entry[0]);
            feature.addProperty("click_type", entry[1]);
            feature.addProperty("jump_link", entry[2]);
            features.add(feature);
        }
        JsonObject module = new JsonObject();
        module.addProperty("module_name", "My services");
        module.add("feat_list", features);
        mineModules.add(module);
    }

    /** A banner of the show type whose click opens the game; show_rule 1 always, 2 once a day, 4 three times a day. */
    private void addBanner(int showType, String name, String productCode, int showRule) {
        JsonObject banner = new JsonObject();
        banner.addProperty("show_type", showType);
        banner.addProperty("position", 1);
        banner.addProperty("banner_name", name);
        banner.addProperty("banner_image", "banner-" + (banners.size() + 1) + ".png");
        banner.addProperty("click_type", 4);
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

    private void addFrame(int id, String name, String desc) {
        JsonObject frame = new JsonObject();
        frame.addProperty("user_header_frame_id", id);
        frame.addProperty("header_frame_name", name);
        frame.addProperty("header_frame_img", "/img/frame-" + id + ".png");
        frame.addProperty("desc", desc);
        frame.addProperty("expire_time", "");
        headerFrames.add(frame);
    }

    private void addGame(String code, String name, String category, int id) {
        JsonObject game = new JsonObject();
        game.addProperty("product_code", code);
        game.addProperty("productcode", code);
        game.addProperty("product_name", name);
        game.addProperty("name", name);
        game.addProperty("nick_name", name);
        game.addProperty("product_info_name", name);
        game.addProperty("search_name", name);
        game.addProperty("click_type", 3);
        game.addProperty("product_info_id", id);
        game.addProperty("g_mark", id);
        game.addProperty("category", category);
        game.addProperty("desc", name + " in the cloud");
        games.add(game);
    }

    /** Adds a bottom tab of the home screen that shows the web page at the link (click_type 2). */
    public synchronized void addWebTab(String name, String link) {
        JsonObject menu = new JsonObject();
        menu.addProperty("id", menus.size() + 1);
        menu.addProperty("menu_name", name);
        menu.addProperty("jump_link", link);
        menu.addProperty("click_type", 2);
        menus.add(menu);
    }

    /** Adds an account that signs in with the password; returns its profile. */
    public synchronized JsonObject addAccount(String uname, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("uname", uname);
        account.addProperty("phone", uname);
        account.addProperty("nickname", uname);
        account.addProperty("gender", "0");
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

    /** The feedback sent so far, oldest first. */
    public synchronized List<JsonObject> feedback() {
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject item : feedback) {
            sent.add(item.deepCopy());
        }
        return sent;
    }

    /** A redeem code worth the beans (a test's own call). */
    public synchronized void addRedeemCode(String code, int beans) {
        redeemCodes.put(code, beans);
    }

    /** Takes the redeem code for the user: its beans go to the wallet; false for an unknown or taken code. */
    public synchronized boolean redeem(String uname, String code) {
        Integer beans = redeemCodes.get(code);
        JsonObject wallet = wallets.get(uname);
        if (beans == null || wallet == null) {
            return false;
        }
        redeemCodes.remove(code);
        wallet.addProperty("bean", wallet.get("bean").getAsInt() + beans);
        wallet.addProperty("give_bean", wallet.get("give_bean").getAsInt() + beans);
        return true;
    }

    /** The user's mine page: the profile, the wallet's beans, points and coupons, the head background and the modules; null for no account. */
    synchronized JsonObject minePage(String uname) {
        JsonObject account = accounts.get(uname);
        if (account == null) {
            return null;
        }
        JsonObject page = account.deepCopy();
        JsonObject wallet = wallets.get(uname);
        page.add("bean", wallet.get("bean"));
        page.add("total_duration", wallet.get("integral"));
        page.add("coupon_nums", wallet.get("coupon_nums"));
        JsonObject background = setting(uname, "/v1/personal/head_background");
        if (background != null) {
            page.add("avatar_background", background.get("background"));
        }
        page.add("service_list", mineModules.deepCopy());
        return page;
    }

    /** A message to the user, unread, of the kind ("activity" or "notice"): a test's own call, as the operators send one. */
    public synchronized void addMessage(String uname, String kind, String title) {
        JsonObject message = new JsonObject();
        message.addProperty("class", kind);
        message.addProperty("title", title);
        message.addProperty("read", false);
        messages.computeIfAbsent(uname, k -> new JsonArray()).add(message);
    }

    /** A secret code that opens the game once (a test's own call, as a share hands one out). */
    public synchronized void addSecret(String code, String productCode) {
        JsonObject secret = new JsonObject();
        secret.addProperty("order_id", code);
        secret.addProperty("product_code", productCode);
        secrets.put(code, secret);
    }

    /** The rank's games (GameRankBean items): rank 1 by how many users started each, rank 2 the newest first. */
    synchronized JsonArray rank(String rankId) {
        List<JsonObject> ranked = new ArrayList<>(games);
        if ("2".equals(rankId)) {
            ranked.sort((a, b) -> b.get("product_info_id").getAsInt() - a.get("product_info_id").getAsInt());
        } else {
            ranked.sort((a, b) -> players(b) - players(a));
        }
        JsonArray list = new JsonArray();
        for (JsonObject game : ranked) {
            JsonObject item = new JsonObject();
            item.add("id", game.get("product_info_id"));
            item.add("name", game.get("product_name"));
            item.add("desc", game.get("desc"));
            item.add("jump_link", game.get("product_code"));
            item.addProperty("rank_value", String.valueOf(list.size() + 1));
            list.add(item);
        }
        return list;
    }

    private int players(JsonObject game) {
        int count = 0;
        for (List<String> codes : played.values()) {
            count += codes.contains(game.get("product_code").getAsString()) ? 1 : 0;
        }
        return count;
    }

    /** The categories (GameCategoryBean): each game's category with its games. */
    synchronized JsonArray categories() {
        Map<String, JsonArray> byTag = new LinkedHashMap<>();
        for (JsonObject game : games) {
            JsonObject item = new JsonObject();
            item.add("product_code", game.get("product_code"));
            item.add("product_info_name", game.get("product_name"));
            item.add("desc", game.get("desc"));
            item.add("tags", game.get("category"));
            JsonArray tags = new JsonArray();
            tags.add(game.get("category"));
            item.add("tags_arr", tags);
            byTag.computeIfAbsent(game.get("category").getAsString(), k -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byTag.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("tag", entry.getKey());
            category.add("product", entry.getValue());
            list.add(category);
        }
        return list;
    }

    /** The pay codes of the user's orders, oldest first. */
    public synchronized List<String> orders(String uname) {
        List<String> codes = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (uname.equals(order.get("uname").getAsString())) {
                codes.add(order.get("pay_code").getAsString());
            }
        }
        return codes;
    }

    /** Gives the user the avatar frame (one of headerFrames, by id): it can then be worn. */
    public synchronized void giveFrame(String uname, int frameId) {
        ownedFrames.computeIfAbsent(uname, k -> new ArrayList<>()).add(frameId);
    }

    /** Every avatar frame, as the user has it: is_have, and is_used for the one worn (the account's isHead_frame). */
    synchronized JsonArray frames(String uname) {
        JsonObject account = accounts.get(uname);
        String worn = account == null || !account.has("isHead_frame") ? "" : account.get("isHead_frame").getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject frame : headerFrames) {
            JsonObject mine = frame.deepCopy();
            mine.addProperty("is_have", ownedFrames.getOrDefault(uname, new ArrayList<>()).contains(frame.get("user_header_frame_id").getAsInt()) ? 1 : 0);
            mine.addProperty("is_used", worn.equals(frame.get("header_frame_img").getAsString()) ? 1 : 0);
            mine.addProperty("time_limit", 0);
            list.add(mine);
        }
        return list;
    }

    /** Wears the user's own frame of the id, or takes the worn one off ("0"); false for a frame the user doesn't own. */
    synchronized boolean wearFrame(String uname, String frameId) {
        JsonObject account = accounts.get(uname);
        if (account == null) {
            return false;
        }
        if ("0".equals(frameId)) {
            account.remove("isHead_frame");
            return true;
        }
        for (JsonObject frame : headerFrames) {
            if (frame.get("user_header_frame_id").getAsString().equals(frameId)
                    && ownedFrames.getOrDefault(uname, new ArrayList<>()).contains(frame.get("user_header_frame_id").getAsInt())) {
                account.add("isHead_frame", frame.get("header_frame_img"));
                return true;
            }
        }
        return false;
    }

    /** Whether the user has paid an order. */
    synchronized boolean recharged(String uname) {
        for (JsonObject order : orders.values()) {
            if (order.get("uname").getAsString().equals(uname) && order.get("status").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    /** Marks an order paid: only a test's own call does this (the billing stand-in answers unpaid). */
    public synchronized void setOrderPaid(String payCode) {
        JsonObject order = orders.get(payCode);
        if (order != null) {
            order.addProperty("status", 1);
        }
    }

    /** Credits the user's invite bonus with the amount (yuan): only a test's own call does this, as an invitee's payment would. */
    public synchronized void addBonus(String uname, String amount) {
        bonuses.merge(uname, new BigDecimal(amount), BigDecimal::add);
    }

    /** Takes the amount (yuan) out of the user's invite bonus; false when it is no positive amount or the bonus does not cover it. */
    synchronized boolean withdrawBonus(String uname, String amount) {
        BigDecimal bonus = bonuses.getOrDefault(uname, BigDecimal.ZERO);
        BigDecimal asked;
        try {
            asked = new BigDecimal(amount);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        if (asked.signum() <= 0 || asked.compareTo(bonus) > 0) {
            return false;
        }
        bonuses.put(uname, bonus.subtract(asked));
        return true;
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

    /** The game not out yet with this product code; null when none is coming. */
    synchronized JsonObject upcoming(String productCode) {
        for (JsonObject game : upcoming) {
            if (game.get("product_code").getAsString().equals(productCode)) {
                return game.deepCopy();
            }
        }
        return null;
    }

    /** Reserves the game not out yet for the user (once); false when no such game is coming. */
    synchronized boolean reserve(String uname, int productInfoId) {
        for (JsonObject game : upcoming) {
            if (game.get("product_info_id").getAsInt() == productInfoId) {
                List<String> users = reservations.computeIfAbsent(productInfoId, k -> new ArrayList<>());
                if (!users.contains(uname)) {
                    users.add(uname);
                }
                return true;
            }
        }
        return false;
    }

    /** The game plays on a third-party cloud (1 Tencent, 2 Haima) from now on. */
    public synchronized void playOn(String productCode, int gameType) {
        clouds.put(productCode, gameType);
    }

    /** The cloud the game plays on: 0 this server's PCs, 1 Tencent, 2 Haima. */
    synchronized int gameType(String productCode) {
        return clouds.getOrDefault(productCode, 0);
    }

    /** The user's game on its third-party cloud: the one the user plays, or a new session on the cloud. */
    synchronized JsonObject startCloudGame(String uname, String productCode) {
        JsonObject game = cloudGames.get(uname);
        if (game == null || !game.get("product_code").getAsString().equals(productCode)) {
            game = new JsonObject();
            game.addProperty("product_code", productCode);
            game.addProperty("game_type", gameType(productCode));
            game.addProperty("server_session", UUID.randomUUID().toString());
            game.addProperty("use_time", System.currentTimeMillis() / 1000);
            game.addProperty("heart", System.currentTimeMillis());
            cloudGames.put(uname, game);
        }
        return game;
    }

    /** The game the user plays on a third-party cloud; null when none. */
    public synchronized JsonObject cloudGame(String uname) {
        JsonObject game = cloudGames.get(uname);
        return game == null ? null : game.deepCopy();
    }

    /** The user applies (once) to join the game's chat. */
    synchronized void applyChat(String uname, int productInfoId) {
        List<String> users = chatApplies.computeIfAbsent(productInfoId, k -> new ArrayList<>());
        if (!users.contains(uname)) {
            users.add(uname);
        }
    }

    /** The users who applied to join the game's chat, in turn. */
    public synchronized List<String> chatApplies(int productInfoId) {
        return new ArrayList<>(chatApplies.getOrDefault(productInfoId, new ArrayList<>()));
    }

    /** The users who reserved the game not out yet, in turn. */
    public synchronized List<String> reservations(int productInfoId) {
        return new ArrayList<>(reservations.getOrDefault(productInfoId, new ArrayList<>()));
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
    public synchronized JsonObject connect(String uname, String productCode) {
        JsonObject session = sessions.get(uname);
        if (session == null && sessions.size() < PCS && (queue.isEmpty() || queue.get(0).equals(uname))) {
            queue.remove(uname);
            offers.remove(uname);
            session = new JsonObject();
            session.addProperty("c_id", connectionId(uname));
            session.addProperty("productcode", productCode);
            session.addProperty("server_info", "127.0.0.1");
            session.addProperty("session_key", UUID.randomUUID().toString());
            sessions.put(uname, session);
            List<String> games = played.computeIfAbsent(uname, k -> new ArrayList<>());
            games.remove(productCode);
            games.add(0, productCode);
        }
        if (session == null && !queue.contains(uname)) {
            queue.add(uname);
        }
        return session;
    }

    /** The id of the user's connection: kept from the first ask until the user's PC is released. */
    synchronized int connectionId(String uname) {
        return connections.computeIfAbsent(uname, k -> nextId());
    }

    /** Frees the PC of the connection id; null when no PC has it. */
    synchronized JsonObject releaseConnection(String cid) {
        for (Map.Entry<String, JsonObject> session : sessions.entrySet()) {
            if (session.getValue().get("c_id").getAsString().equals(cid)) {
                return release(session.getKey());
            }
        }
        return null;
    }

    /** Whether a PC is in use under the connection id (its user may release it). */
    public synchronized boolean inUse(String cid) {
        for (JsonObject session : sessions.values()) {
            if (session.get("c_id").getAsString().equals(cid)) {
                return true;
            }
        }
        return false;
    }

    /** Repairs the PC of the connection id: it comes back with a new session; null when no PC has it. */
    synchronized JsonObject repair(String cid) {
        for (JsonObject session : sessions.values()) {
            if (session.get("c_id").getAsString().equals(cid)) {
                session.addProperty("session_key", UUID.randomUUID().toString());
                return session;
            }
        }
        return null;
    }

    /** Restarts the user's PC of the connection id: a new session, restarting for RESTART_MS (then restarted); null when the user has no such PC. */
    synchronized JsonObject restart(String uname, String cid) {
        JsonObject session = sessions.get(uname);
        if (session == null || !session.get("c_id").getAsString().equals(cid)) {
            return null;
        }
        session.addProperty("session_key", UUID.randomUUID().toString());
        long until = System.currentTimeMillis() + RESTART_MS;
        session.addProperty("restart_until", until);
        CLOCK.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (CloudState.this) {
                    JsonObject now = sessions.get(uname);
                    if (now != null && now.has("restart_until") && now.get("restart_until").getAsLong() == until) {
                        restarted(uname);
                    }
                }
            }
        }, RESTART_MS);
        return session;
    }

    /** The user's restarting PC is up again (its restart time is over, or the PC says so sooner): the restart ends and the user is told; false when none restarts. */
    public synchronized boolean restarted(String uname) {
        JsonObject session = sessions.get(uname);
        if (session == null || !session.has("restart_until")) {
            return false;
        }
        session.remove("restart_until");
        PushServer.notifyRestarted(uname, session);
        return true;
    }

    /** Gives the user another PC in place of the one of the connection id: a new connection id and session; null when the user has no such PC. */
    synchronized JsonObject replace(String uname, String cid) {
        JsonObject session = sessions.get(uname);
        if (session == null || !session.get("c_id").getAsString().equals(cid)) {
            return null;
        }
        connections.put(uname, nextId());
        session.addProperty("c_id", connectionId(uname));
        session.addProperty("session_key", UUID.randomUUID().toString());
        session.remove("restart_until");
        return session;
    }

    /** Whether the PC of the session is still restarting. */
    static boolean restarting(JsonObject session) {
        return session.has("restart_until") && session.get("restart_until").getAsLong() > System.currentTimeMillis();
    }

    /** 1-based place in the queue, 0 when not waiting. */
    synchronized int queuePlace(String uname) {
        return queue.indexOf(uname) + 1;
    }

    synchronized boolean cancelQueue(String uname) {
        return queue.remove(uname);
    }

    /** Frees the user's PC; null when the user had none. The first user waiting is told that a PC is free. */
    public synchronized JsonObject release(String uname) {
        JsonObject session = sessions.remove(uname);
        if (session != null) {
            connections.remove(uname);
        }
        if (session != null && !queue.isEmpty()) {
            offer(queue.get(0), session);
        }
        return session;
    }

    /** Offers the freed session's PC to the user at the queue's head: the push names it (resourceid). */
    private void offer(String uname, JsonObject freed) {
        offers.put(uname, freed);
        PushServer.notifyReady(uname, freed.get("productcode").getAsString(), freed.get("c_id").getAsString());
    }

    /** The waiting user turns down the PC offered at the turn: the user leaves the queue and the next one waiting is offered it; false when the user has no offer of that resource id. */
    synchronized boolean decline(String uname, String resourceId) {
        JsonObject freed = offers.get(uname);
        if (freed == null || !freed.get("c_id").getAsString().equals(resourceId)) {
            return false;
        }
        offers.remove(uname);
        queue.remove(uname);
        if (!queue.isEmpty()) {
            offer(queue.get(0), freed);
        }
        return true;
    }

    synchronized JsonObject createOrder(String uname, Map<String, String> params) {
        JsonObject order = new JsonObject();
        order.addProperty("pay_code", "P" + nextId());
        order.addProperty("uname", uname);
        order.addProperty("product_id", params.getOrDefault("product_id", ""));
        order.addProperty("status", 0);
        // the pay app's part of the order (WeChat pay 1, QQ wallet 3): its prepay id is the order's pay code
        String mode = params.getOrDefault("payment_mode", "");
        boolean weChat = "1".equals(mode);
        if (weChat || "3".equals(mode)) {
            Map<String, String> pay = new LinkedHashMap<>();
            pay.put(weChat ? "prepayid" : "prepay_id", order.get("pay_code").getAsString());
            pay.put(weChat ? "noncestr" : "nonce_str", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put(weChat ? "partnerid" : "mch_id", "local-merchant");
            pay.put(weChat ? "package" : "appid", weChat ? "Sign=WXPay" : "local-app");
            pay.put("sign", AuthUtil.createAuth(ParamSigner.buildSignString(pay)));
            order.add(weChat ? "wechat_app_pay" : "qq_app_pay", new Gson().toJsonTree(pay));
        }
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

    /** Sets a field of the account's profile (gender, birth_city, game_signature); answers {field: value}, or null with no such account or value. */
    synchronized JsonObject setProfile(String uname, String field, String value) {
        JsonObject account = uname == null ? null : accounts.get(uname);
        if (account == null || value == null) {
            return null;
        }
        account.addProperty(field, value);
        JsonObject changed = new JsonObject();
        changed.addProperty(field, value);
        return changed;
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
