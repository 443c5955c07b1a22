/*
 * Routes all reads and writes straight to SharedPrefs. get/getValue and put/putValue are
 * interchangeable pairs, and only remove takes a Context.
 */
package com.lornelia.cloud.util;

import android.content.Context;

/**
 * Key-value settings in the app's shared preferences (through SharedPrefs).
 */
public final class SPUtils {

    private SPUtils() {
    }

    /**
     * The untyped form of getValue; callers cast the result themselves.
     */
    public static Object get(String key, Object defaultValue) {
        return SharedPrefs.getValue(key, defaultValue);
    }

    public static <T> T getValue(String key, T defaultValue) {
        return SharedPrefs.getValue(key, defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPrefs.putValue(key, value);
    }

    public static void putValue(String key, Object value) {
        SharedPrefs.putValue(key, value);
    }

    public static void remove(Context context, String key) {
        SharedPrefs.remove(context, key);
    }
}
