/*
 * Stores stream settings as JSON strings in one private SharedPreferences file. A read helper
 * parses them with the shared Gson, and a write helper serialises them. init must run first: until
 * then prefs is null, every read returns null and every write is dropped. Each key is a fixed
 * prefix plus a product code or key id, so each game and each keyboard id gets its own entry.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

import java.util.List;

/**
 * 串流模块的本地缓存（SharedPreferences 里的 JSON）：每个游戏最后使用的键盘及其按键、最近使用的键盘列表、
 * 各画质的延时记录
 */
public class GSCache {
    private static final String PREFS = "gamestream_cache";
    private static final String KEY_LAST_KEYBOARD = "last_keyboard_";
    private static final String KEY_KEYS_INFO = "keys_info_";
    private static final String KEY_RECENT_KEYBOARDS = "recent_keyboards";
    private static final String KEY_QUALITY_DELAY = "quality_delay_";
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static <T> T read(String key, java.lang.reflect.Type type) {
        if (prefs == null) {
            return null;
        }
        String json = prefs.getString(key, null);
        // A missing key gives null; a malformed stored string makes Gson throw, and nothing here
        // catches it.
        return json == null ? null : GsonUtil.getGson().<T>fromJson(json, type);
    }

    private static void write(String key, Object value) {
        if (prefs != null) {
            // A null value writes null, which SharedPreferences treats as removing the key; apply
            // saves in the background.
            prefs.edit().putString(key, value == null ? null : GsonUtil.getGson().toJson(value)).apply();
        }
    }

    public static KeyboardInfo getLastUsedKeyboard(String productCode) {
        return read(KEY_LAST_KEYBOARD + productCode, KeyboardInfo.class);
    }

    public static KeysInfo getLastUsedKeysInfo(int keyId) {
        return read(KEY_KEYS_INFO + keyId, KeysInfo.class);
    }

    /**
     * 记为该键盘所属游戏最后使用的键盘，并保存它的按键
     */
    public static void addLastUsedKeyboard(KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        // keyboardInfo must be non-null. The keys are stored under the keyboard id, not the
        // product code, so games using the same keyboard id share one keys entry.
        write(KEY_LAST_KEYBOARD + keyboardInfo.getProductCode(), keyboardInfo);
        write(KEY_KEYS_INFO + keyboardInfo.getKey_id(), keysInfo);
    }

    public static void removeLastUsedKeyboard(String productCode) {
        if (prefs != null) {
            prefs.edit().remove(KEY_LAST_KEYBOARD + productCode).apply();
        }
    }

    public static List<KeyboardInfo> getRecentKeyboardList() {
        // A TypeToken keeps the element type that erasure would lose, so Gson builds KeyboardInfo
        // objects rather than maps.
        return read(KEY_RECENT_KEYBOARDS, new TypeToken<List<KeyboardInfo>>() {
        }.getType());
    }

    public static void putRecentKeyboardList(List<KeyboardInfo> keyboards) {
        // Replaces the whole stored list; nothing is merged with what was stored before.
        write(KEY_RECENT_KEYBOARDS, keyboards);
    }

    public static List<QualityDelayTime> getQualityDelayTimes(String productCode) {
        return read(KEY_QUALITY_DELAY + productCode, new TypeToken<List<QualityDelayTime>>() {
        }.getType());
    }
}
