/*
 * Wraps three private preference files of the app. put and get choose the typed setter or getter
 * from the runtime type of the value or default. put commits synchronously, while putApply and the
 * state and OS writers apply asynchronously.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvivia.voicemodel.base.App;

/**
 * Voice module settings: "voice_sp" holds values, "voice_state" one-off flags, "voice_os" the OS
 * keys; the token is kept under "token".
 */
public class SPUtils {
    private static final String FILE = "voice_sp";

    /**
     * Needs App.get() to be set; the file is looked up again on every call.
     */
    private static SharedPreferences sp(String name) {
        return App.get().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor e = sp(FILE).edit();
        write(e, key, value);
        // commit writes to disk before returning, on the calling thread; use putApply when that
        // wait is unwanted.
        e.commit();
    }

    public static void putApply(String key, Object value) {
        SharedPreferences.Editor e = sp(FILE).edit();
        write(e, key, value);
        e.apply();
    }

    /** The stored value, of the type of the default. */
    public static Object get(String key, Object defaultValue) {
        // Reading a key stored under a different type throws ClassCastException; e.g. after
        // put("n", 5), get("n", "") throws.
        return read(sp(FILE), key, defaultValue);
    }

    /**
     * Reads "voice_sp", not the one-off flags written by putState.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp(FILE).getBoolean(key, defaultValue);
    }

    public static boolean getState(String key, boolean defaultValue) {
        return sp("voice_state").getBoolean(key, defaultValue);
    }

    public static void putState(String key, boolean value) {
        sp("voice_state").edit().putBoolean(key, value).apply();
    }

    public static String getOs(String key, String defaultValue) {
        return sp("voice_os").getString(key, defaultValue);
    }

    public static void putOs(String key, String value) {
        sp("voice_os").edit().putString(key, value).apply();
    }

    public static void setToken(String token) {
        // Null is stored as "", so getToken gives "" both when no token was set and when it was
        // cleared.
        put("token", token == null ? "" : token);
    }

    public static String getToken() {
        // The cast holds because a String default makes read use getString.
        return (String) get("token", "");
    }

    private static void write(SharedPreferences.Editor e, String key, Object value) {
        // Types other than Integer, Boolean, Long and Float are stored as their toString text;
        // e.g. a Double 1.5 is stored as "1.5" and can only be read back as a string.
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value == null ? null : value.toString());
    }

    private static Object read(SharedPreferences sp, String key, Object def) {
        if (def instanceof Integer) return sp.getInt(key, (Integer) def);
        if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
        if (def instanceof Long) return sp.getLong(key, (Long) def);
        if (def instanceof Float) return sp.getFloat(key, (Float) def);
        // Any other default type falls through to a string read, so a Double default 0.0 returns
        // the String "0.0" when the key is unset.
        return sp.getString(key, def == null ? null : def.toString());
    }
}
