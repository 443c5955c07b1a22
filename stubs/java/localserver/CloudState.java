/*
 * Stand-in for the app's backend data: the plain in-memory state that the gateway, site, user
 * centre and business centre stand-ins (GatewayApi, SiteApi) share: accounts and their tokens,
 * games, cloud PCs and their sessions, the queue, wallets, orders, messages and settings.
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
    private int nextId = 1;

    private CloudState() {
        addGame("PRODUCT100", "Star Racer", "Racing", 1);
        addGame("PRODUCT101", "Castle Siege", "Strategy", 2);
        addGame("PRODUCT102", "Deep Dungeon", "Role play", 3);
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

    /** A new token for a user who signed in; the user's earlier tokens stay valid until refreshed. */
    synchronized String issueToken(String uname) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uname);
        return token;
    }

    /** The token's user, or null for an unknown or refreshed token. */
    synchronized String user(String token) {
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
