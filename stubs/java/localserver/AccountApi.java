/*
 * Stand-in for the app's account paths: SMS codes and phone binding, the one-key phone sign-in,
 * QQ/WeChat sign-in (the WeChat code and token exchange included), QQ/WeChat account binding
 * (encrypted like the site's sign-in), the keyboard backgrounds, and the business centre's
 * SMS/QQ/WeChat sign-in (BcApi), on CloudState. Requests are signed (ParamsBuilder) and checked
 * with the project's own ParamSigner/AuthUtil. SMS codes are kept here instead of being sent;
 * codeFor() hands them to the test or example that plays the phone.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lornelia.dlbaselib.util.AuthUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class AccountApi {
    static final int NEEDS_PHONE = 10001;
    static final int NEEDS_PASSWORD = 10000;

    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    /** third-party unique id -> bound user name. */
    private static final Map<String, String> BOUND = new HashMap<>();
    /** WeChat code or access token -> open id. */
    private static final Map<String, String> WECHAT = new HashMap<>();

    private final CloudState state = CloudState.INSTANCE;

    private AccountApi() {
    }

    static void register(LocalServer server, SiteApi site) {
        AccountApi api = new AccountApi();
        server.route("/site/sms_code", r -> site.signedFor(r, (u, p) -> api.sendCode(p)));
        server.route("/site/mobile_code", r -> site.signedFor(r, api::checkCode));
        server.route("/site/reset_pwd", r -> site.signedFor(r, (u, p) -> api.resetPassword(p)));
        server.route("/site/one_key_login", r -> site.signedFor(r, (u, p) -> api.oneKeyLogin(p)));
        server.route("/site/third_login", r -> site.signedFor(r, (u, p) -> api.thirdLogin(p)));
        server.route("/site/qq_wx_login", r -> site.signedFor(r, (u, p) -> api.qqWxLogin(p)));
        server.route("/site/wechat/access_token", api::wechatToken);
        server.route("/site/wechat/user_info", api::wechatUser);
        server.route("/site/keyboard_bg", r -> site.signedFor(r, (u, p) -> api.backgrounds()));
        server.route("/yun/account_binding", api::accountBinding);
        server.route("/v1/login/sms", r -> api.smsLogin(site, SiteApi.form(r)));
        server.route("/v1/login/qq", r -> api.boundLogin(site, SiteApi.form(r)));
        server.route("/v1/login/wx", r -> api.boundLogin(site, SiteApi.form(r)));
    }

    /** The last SMS code sent to the number, or null. */
    public static synchronized String codeFor(String mobile) {
        return SMS_CODES.get(mobile);
    }

    private static String simple(boolean success, int status, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("status", String.valueOf(status));
        answer.addProperty("msg", msg);
        return answer.toString();
    }

    private String sendCode(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (mobile.length() != 11) {
            return simple(false, 101, "wrong phone number");
        }
        synchronized (AccountApi.class) {
            SMS_CODES.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        }
        return simple(true, SiteApi.SITE_OK, "code sent");
    }

    /** Checks the code; "resetMobile" then binds the number to the user. */
    private String checkCode(String uname, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        String code = codeFor(mobile);
        if (code == null || !code.equals(p.get("yzm"))) {
            return simple(false, 102, "wrong code");
        }
        if ("resetMobile".equals(p.get("method"))) {
            synchronized (state) {
                JsonObject account = state.accounts.get(uname);
                if (account == null) {
                    return simple(false, SiteApi.TOKEN_INVALID, "not signed in");
                }
                account.addProperty("phone", mobile);
            }
            synchronized (AccountApi.class) {
                SMS_CODES.remove(mobile);
            }
            return simple(true, SiteApi.SITE_OK, "phone bound");
        }
        return simple(true, SiteApi.SITE_OK, "code right");
    }

    /** Sets the password of the account whose phone is the number, with the SMS code sent to it; its sessions end. */
    private String resetPassword(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        String code = codeFor(mobile);
        if (code == null || !code.equals(p.get("yzm"))) {
            return simple(false, 102, "wrong code");
        }
        String pwd = p.getOrDefault("pwd", "");
        if (pwd.isEmpty()) {
            return simple(false, 103, "empty password");
        }
        String uname = null;
        synchronized (state) {
            for (Map.Entry<String, JsonObject> e : state.accounts.entrySet()) {
                if (e.getValue().has("phone") && mobile.equals(e.getValue().get("phone").getAsString())) {
                    uname = e.getKey();
                }
            }
            if (uname == null) {
                return simple(false, 104, "no account with this number");
            }
            state.passwords.put(uname, pwd);
            state.tokens.values().removeIf(uname::equals);
        }
        PushServer.signedOut(uname);
        synchronized (AccountApi.class) {
            SMS_CODES.remove(mobile);
        }
        return simple(true, SiteApi.SITE_OK, "password set");
    }

    /** The account of the number (made on first use) with its password, as the carrier check vouches for it. */
    private String oneKeyLogin(Map<String, String> p) {
        String mobile = p.getOrDefault("open_id", "");
        if (mobile.isEmpty() || p.getOrDefault("token", "").isEmpty()) {
            return loginResult(false, 101, "phone check failed", null);
        }
        return loginResult(true, NEEDS_PASSWORD, "ok", accountOf(mobile));
    }

    private JsonObject accountOf(String uname) {
        synchronized (state) {
            if (!state.accounts.containsKey(uname)) {
                state.addAccount(uname, Integer.toHexString(RANDOM.nextInt()));
            }
            JsonObject data = new JsonObject();
            data.addProperty("mobile", uname);
            data.addProperty("pwd", state.passwords.get(uname));
            return data;
        }
    }

    private static String loginResult(boolean success, int code, String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer.toString();
    }

    /**
     * The third party's id (the token: WeChat union id, QQ open id) is the unique id; an account not
     * yet bound to a phone answers 10000 (the app asks for a phone), a bound one 10001 (it signs in).
     */
    private String thirdLogin(Map<String, String> p) {
        String uniqueId = p.getOrDefault("token", "");
        String uname;
        synchronized (AccountApi.class) {
            uname = BOUND.get(uniqueId);
        }
        JsonObject answer = GSON.fromJson(loginResult(true, uname == null ? 10000 : 10001,
                uname == null ? "bind a phone" : "ok", null), JsonObject.class);
        answer.addProperty("unique_id", uniqueId);
        return answer.toString();
    }

    /** The bound account's number and password (code 10000) for the open id of the request, else 10001. */
    private String qqWxLogin(Map<String, String> p) {
        JsonObject req = GSON.fromJson(p.getOrDefault("data", "{}"), JsonObject.class);
        String openId = req != null && req.has("openid") ? req.get("openid").getAsString() : "";
        String relation = req != null && req.has("relation_id") ? req.get("relation_id").getAsString() : "";
        String uname;
        synchronized (AccountApi.class) {
            uname = BOUND.get(openId);
            if (uname == null && !relation.isEmpty() && state.accounts.containsKey(relation)) {
                BOUND.put(openId, relation);
                uname = relation;
            }
        }
        return uname == null ? loginResult(true, NEEDS_PHONE, "bind a phone", null)
                : loginResult(true, NEEDS_PASSWORD, "ok", accountOf(uname));
    }

    /** Signs in with the SMS code sent to the number; a new number gets an account. */
    private String smsLogin(SiteApi site, Map<String, String> req) throws LocalServer.Refused {
        String mobile = req.getOrDefault("mobile", "");
        takeCode(mobile, req.get("sms_code"));
        JsonObject account = accountOf(mobile);
        return SiteApi.ok(site.signedIn(mobile, account.get("pwd").getAsString()));
    }

    /**
     * Signs in the account bound to the QQ/WeChat unique id; a request with a phone and its SMS code
     * first binds the id to that number's account. The business centre refuses with HTTP 400.
     */
    private String boundLogin(SiteApi site, Map<String, String> req) throws LocalServer.Refused {
        String uniqueId = req.getOrDefault("unique_id", "");
        String mobile = req.getOrDefault("mobile", "");
        if (!mobile.isEmpty()) {
            takeCode(mobile, req.get("sms_code"));
            accountOf(mobile);
            synchronized (AccountApi.class) {
                BOUND.put(uniqueId, mobile);
            }
        }
        String uname;
        synchronized (AccountApi.class) {
            uname = BOUND.get(uniqueId);
        }
        if (uname == null) {
            throw new LocalServer.Refused(400, SiteApi.fail(NEEDS_PHONE, "bind a phone"));
        }
        return SiteApi.ok(site.signedIn(uname, accountOf(uname).get("pwd").getAsString()));
    }

    /** Takes the SMS code sent to the number; a wrong one is refused with HTTP 400. */
    private static synchronized void takeCode(String mobile, String code) throws LocalServer.Refused {
        if (code == null || !code.equals(SMS_CODES.get(mobile))) {
            throw new LocalServer.Refused(400, SiteApi.fail(102, "wrong code"));
        }
        SMS_CODES.remove(mobile);
    }

    /**
     * Binds a QQ/WeChat account (its open id) to the user, or unbinds the user's of that platform; the request and
     * the answer are encrypted with the key "officalNetworkSecret".
     */
    private String accountBinding(LocalServer.Request r) throws Exception {
        String plain = AuthUtil.decrypt(SiteApi.form(r).get("data"), SiteApi.SECRET);
        Map<String, String> p = plain == null ? null : GSON.fromJson(plain, new TypeToken<Map<String, String>>() {
        }.getType());
        JsonObject answer = new JsonObject();
        if (p == null || !CloudState.signed(p)) {
            answer.addProperty("code", SiteApi.BAD_AUTH);
            answer.addProperty("msg", "bad auth");
        } else if (!state.checkPassword(p.get("uname"), p.get("pwd"))) {
            answer.addProperty("code", SiteApi.BAD_LOGIN);
            answer.addProperty("msg", "wrong user name or password");
        } else {
            JsonObject data = GSON.fromJson(p.getOrDefault("data", "{}"), JsonObject.class);
            // platform 3 is QQ, 4 WeChat; the account keeps each one's open id, bind flag and nickname
            String kind = data != null && data.has("platform") && "4".equals(data.get("platform").getAsString()) ? "wx_" : "qq_";
            boolean bind = "bindingRelationship".equals(p.get("method")) && data != null && data.has("openid");
            synchronized (AccountApi.class) {
                synchronized (state) {
                    JsonObject account = state.accounts.get(p.get("uname"));
                    if (account.has(kind + "openid")) {
                        BOUND.remove(account.remove(kind + "openid").getAsString());
                    }
                    if (bind) {
                        BOUND.put(data.get("openid").getAsString(), p.get("uname"));
                        account.add(kind + "openid", data.get("openid"));
                        JsonObject info = data.has("userInfo") ? GSON.fromJson(data.get("userInfo").getAsString(), JsonObject.class) : null;
                        account.addProperty(kind + "nickname", info != null && info.has("nickname") ? info.get("nickname").getAsString() : "");
                    }
                    account.addProperty(kind + "bind", bind ? 1 : 0);
                }
            }
            answer.addProperty("code", SiteApi.OK);
            answer.addProperty("msg", "ok");
        }
        JsonObject encrypted = new JsonObject();
        encrypted.addProperty("data", AuthUtil.encryptPassword(answer.toString(), SiteApi.SECRET));
        return encrypted.toString();
    }

    private String wechatToken(LocalServer.Request r) throws Exception {
        String code = SiteApi.form(r).getOrDefault("code", "");
        JsonObject answer = new JsonObject();
        if (!code.isEmpty()) {
            String token = Integer.toHexString(code.hashCode()) + Integer.toHexString(RANDOM.nextInt());
            String user = code.indexOf('.') < 0 ? code : code.substring(0, code.indexOf('.'));
            synchronized (AccountApi.class) {
                WECHAT.put(token, "wx" + Integer.toHexString(user.hashCode()));
            }
            answer.addProperty("access_token", token);
        }
        return answer.toString();
    }

    private String wechatUser(LocalServer.Request r) throws Exception {
        String openId;
        synchronized (AccountApi.class) {
            openId = WECHAT.get(SiteApi.form(r).getOrDefault("access_token", ""));
        }
        JsonObject answer = new JsonObject();
        if (openId != null) {
            answer.addProperty("openid", openId);
            answer.addProperty("unionid", "u" + openId);
            answer.addProperty("nickname", "WeChat user");
        }
        return answer.toString();
    }

    private String backgrounds() {
        JsonArray list = new JsonArray();
        for (String name : new String[]{"Blue", "Green"}) {
            JsonObject bg = new JsonObject();
            bg.addProperty("name", name);
            bg.addProperty("img_url", "");
            list.add(bg);
        }
        return SiteApi.ok(list);
    }
}
