/*
 * Keeps the game account assistant's data in SharedPrefs as Gson JSON strings. The user's saved
 * account list sits under one fixed key. Per-product data uses a key prefix plus productCode: the
 * chosen account, a rental account, the default game info, a start mode and a background URL.
 * Storing null writes an empty string, which read and getAccountList turn back into null, so
 * clearing and never saving look the same. Many public methods are aliases that reach the same
 * keys. The static flags are shared across screens, and SafetyCodeActivity sets assistantEnabled
 * after a successful check.
 */
package com.lornelia.cloud.app.accountassistant.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏帐号助手的本地存储：用户保存的游戏帐号列表，每个产品选用的帐号、租号帐号、默认游戏信息、启动模式和桌面背景
 */
public class AccountAssistantUtil {
    private static final String KEY_ACCOUNT_LIST = "key_game_account_list";
    /**
     * This prefix is also how productKeys finds every stored product selection, so other keys must
     * not start with it.
     */
    private static final String KEY_PRODUCT_ACCOUNT = "key_product_account_";
    private static final String KEY_RENTAL_ACCOUNT = "key_rental_account_";
    private static final String KEY_GAME_INFO = "key_default_game_info_";
    private static final String KEY_START_MODE = "key_start_mode_";
    private static final String KEY_BACKGROUND = "key_server_background_";
    /**
     * A TypeToken keeps the element type of the generic list, so Gson parses the stored JSON back
     * into GameAccountInfo objects rather than untyped maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<GameAccountInfo>>() {
    }.getType();

    /** 用户是否同意帐号助手隐私协议 */
    public static boolean agreePrivacy;
    /** 帐号助手是否已开启（安全码已设置） */
    public static boolean assistantEnabled = true;
    /** 帐号助手开关，连接前从 "key_account_assistant_is_open" 读出 */
    public static boolean isOpen = true;
    public static boolean isAssistantOpen = true;

    /**
     * Returns null for both a missing key and a cleared key, because write stores an empty string
     * for null.
     */
    private static GameAccountInfo read(String key) {
        String json = SharedPrefs.getValue(key, "");
        return TextUtils.isEmpty(json) ? null : GsonHelper.getGson().fromJson(json, GameAccountInfo.class);
    }

    private static void write(String key, GameAccountInfo info) {
        SharedPrefs.putValue(key, info == null ? "" : GsonHelper.getGson().toJson(info));
    }

    // ---- 帐号列表 ----

    /** 没有保存过帐号时为 null */
    public static List<GameAccountInfo> getAccountList(Context context) {
        String json = SharedPrefs.getValue(KEY_ACCOUNT_LIST, "");
        return TextUtils.isEmpty(json) ? null : GsonHelper.getGson().<List<GameAccountInfo>>fromJson(json, LIST_TYPE);
    }

    public static List<GameAccountInfo> getGameAccountList(Context context) {
        return getAccountList(context);
    }

    public static List<GameAccountInfo> getAccounts(Context context) {
        return getAccountList(context);
    }

    /**
     * A null list stores an empty string, so getAccountList returns null afterwards rather than an
     * empty list.
     */
    public static void saveAccountList(Context context, List<GameAccountInfo> list) {
        SharedPrefs.putValue(KEY_ACCOUNT_LIST, list == null ? "" : GsonHelper.getGson().toJson(list, LIST_TYPE));
    }

    public static void saveAccounts(Context context, List<GameAccountInfo> list) {
        saveAccountList(context, list);
    }

    /**
     * 保存到列表：position 有效时替换该位置，否则加到末尾
     */
    public static void saveAccount(Context context, GameAccountInfo info, int position) {
        // This is a read-modify-write of the whole list, so two callers saving at once can
        // overwrite each other's change.
        List<GameAccountInfo> list = getAccountList(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        // With 3 stored accounts, position 1 replaces the second entry, while -1 or 3 appends a
        // fourth.
        if (position >= 0 && position < list.size()) {
            list.set(position, info);
        } else {
            list.add(info);
        }
        saveAccountList(context, list);
    }

    /** 换了用户：清空帐号列表 */
    public static void removeAccounts(Context context) {
        saveAccountList(context, null);
    }

    /**
     * Returns the first account in list order with a matching gcode. It returns null when no list
     * is stored or no entry matches.
     */
    public static GameAccountInfo getAccountByGcode(Context context, int gcode) {
        List<GameAccountInfo> list = getAccountList(context);
        if (list != null) {
            for (GameAccountInfo info : list) {
                if (info.getGcode() == gcode) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 列表中的帐号修改后，各产品选用的同一游戏帐号也随之更新
     */
    public static void updateAccount(Context context, GameAccountInfo info) {
        // A null context yields no keys, so in that case no product selection is updated.
        for (String key : productKeys(context)) {
            GameAccountInfo selected = read(key);
            // Official selections are skipped. Only non-official selections of the same game take
            // the edited account's fields and credentials.
            if (selected != null && selected.getGcode() == info.getGcode() && !selected.isOffical()) {
                copyAccountFields(selected, info, true);
                write(key, selected);
            }
        }
    }

    private static List<String> productKeys(Context context) {
        List<String> keys = new ArrayList<>();
        if (context != null) {
            // Scans every key in the preferences file named SharedPrefs.PREF_NAME and keeps those
            // that start with KEY_PRODUCT_ACCOUNT.
            for (String key : context.getSharedPreferences(SharedPrefs.PREF_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
                if (key.startsWith(KEY_PRODUCT_ACCOUNT)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    /**
     * 把 from 的游戏信息拷到 to；withCredentials 时连同帐号密码
     */
    public static void copyAccountFields(GameAccountInfo to, GameAccountInfo from, boolean withCredentials) {
        // Six game fields are always copied. The account and password follow only when
        // withCredentials is true.
        to.setGcode(from.getGcode());
        to.setGamename(from.getGamename());
        to.setImgicon(from.getImgicon());
        to.setIs_region(from.getIs_region());
        to.setUpdateversion(from.getUpdateversion());
        to.setExtra(from.getExtra());
        if (withCredentials) {
            to.setGaccount(from.getGaccount());
            to.setGpasswd(from.getGpasswd());
        }
    }

    public static void fillAccountInfo(GameAccountInfo info, GameConfigAccount config) {
        // fillAccountInfo also sets gcode, whereas updateAccountConfig below refreshes only the
        // name, region flag and version of an account whose gcode is already set.
        info.setGcode(config.getGame_code());
        info.setGamename(config.getGame_name());
        info.setIs_region(config.getIs_region());
        info.setUpdateversion(config.getVersion());
    }

    public static void updateAccountConfig(GameAccountInfo info, GameConfigAccount config) {
        info.setGamename(config.getGame_name());
        info.setIs_region(config.getIs_region());
        info.setUpdateversion(config.getVersion());
    }

    // ---- 产品选用的帐号 ----

    public static GameAccountInfo getAccount(Context context, String productCode) {
        // The key is the prefix plus productCode, so product "A1" is stored under
        // key_product_account_A1.
        return read(KEY_PRODUCT_ACCOUNT + productCode);
    }

    public static void saveAccount(Context context, String productCode, GameAccountInfo info) {
        write(KEY_PRODUCT_ACCOUNT + productCode, info);
    }

    public static void removeAccount(Context context, String productCode) {
        write(KEY_PRODUCT_ACCOUNT + productCode, null);
    }

    public static GameAccountInfo getGameAccountInfo(Context context, String productCode) {
        return getAccount(context, productCode);
    }

    /**
     * The official-account methods share the key used for the chosen account. Only the isOffical
     * flag on the stored object tells the two apart.
     */
    public static GameAccountInfo getOfficialAccount(Context context, String productCode) {
        return getAccount(context, productCode);
    }

    public static void saveOfficialAccount(Context context, String productCode, GameAccountInfo info) {
        saveAccount(context, productCode, info);
    }

    public static void saveOfficialAccount(String productCode, GameAccountInfo info) {
        saveAccount(null, productCode, info);
    }

    public static void clearOfficialAccount(Context context, String productCode) {
        removeAccount(context, productCode);
    }

    /** 产品没有游戏列表时：选用的帐号按官方帐号对待 */
    public static void useOfficialAccount(String productCode) {
        // Passing null as the context works here, because getAccount and saveAccount reach
        // SharedPrefs through calls that take no context.
        GameAccountInfo info = getAccount(null, productCode);
        // The record is rewritten only when the flag actually changes, and nothing happens when no
        // account is stored.
        if (info != null && !info.isOffical()) {
            info.setOffical(true);
            saveAccount(null, productCode, info);
        }
    }

    /** 产品选用的帐号，没有时为产品的默认游戏信息 */
    public static GameAccountInfo findAccountInfo(Context context, String productCode) {
        GameAccountInfo info = getAccount(context, productCode);
        // Falls back to the default game info, and returns null when neither record is stored.
        return info != null ? info : getDefaultGameInfo(productCode);
    }

    // ---- 租号帐号 ----

    public static GameAccountInfo getRentalAccount(Context context, String productCode) {
        // Rental accounts have their own slot, so saving or clearing one leaves the chosen account
        // untouched.
        return read(KEY_RENTAL_ACCOUNT + productCode);
    }

    public static void saveRentalAccount(Context context, String productCode, GameAccountInfo info) {
        write(KEY_RENTAL_ACCOUNT + productCode, info);
    }

    public static void clearRentalAccount(Context context, String productCode) {
        write(KEY_RENTAL_ACCOUNT + productCode, null);
    }

    // ---- 产品的默认游戏信息 ----

    public static GameAccountInfo getDefaultGameInfo(String productCode) {
        return read(KEY_GAME_INFO + productCode);
    }

    public static GameAccountInfo getDefaultAccountInfo(String productCode) {
        return getDefaultGameInfo(productCode);
    }

    public static GameAccountInfo getAccountInfo(String productCode) {
        return getDefaultGameInfo(productCode);
    }

    /**
     * Note the argument order (info, productCode). The cacheGameInfo alias takes the two arguments
     * in the reverse order.
     */
    public static void saveDefaultGameInfo(GameAccountInfo info, String productCode) {
        write(KEY_GAME_INFO + productCode, info);
    }

    public static void saveGameInfo(GameAccountInfo info, String productCode) {
        saveDefaultGameInfo(info, productCode);
    }

    public static void saveAccountInfo(GameAccountInfo info, String productCode) {
        saveDefaultGameInfo(info, productCode);
    }

    public static void cacheGameInfo(String productCode, GameAccountInfo info) {
        saveDefaultGameInfo(info, productCode);
    }

    public static void removeGameInfo(String productCode) {
        write(KEY_GAME_INFO + productCode, null);
    }

    // ---- 启动模式和桌面背景 ----

    /** 没有保存时为 -1 */
    public static int getStartMode(String productCode) {
        return SharedPrefs.getValue(KEY_START_MODE + productCode, -1);
    }

    public static void saveStartMode(String productCode, int startMode) {
        SharedPrefs.putValue(KEY_START_MODE + productCode, startMode);
    }

    public static String getServerBackground(String productCode) {
        // Returns an empty string when no background is stored, and also after
        // clearServerBackground.
        return SharedPrefs.getValue(KEY_BACKGROUND + productCode, "");
    }

    public static String getDesktopBg(String productCode) {
        return getServerBackground(productCode);
    }

    public static void saveServerBackground(String productCode, String url) {
        SharedPrefs.putValue(KEY_BACKGROUND + productCode, url);
    }

    public static void saveBackgroundPic(String productCode, String url) {
        saveServerBackground(productCode, url);
    }

    public static void clearServerBackground(Context context, String productCode) {
        // Clearing writes an empty string rather than removing the key.
        SharedPrefs.putValue(KEY_BACKGROUND + productCode, "");
    }

    public static void clearBackgroundPic(Context context, String productCode) {
        clearServerBackground(context, productCode);
    }
}
