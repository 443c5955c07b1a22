package com.obtaren.easdk.util;

import android.content.Context;

/**
 * The SDK's own preferences file ("xwho" holds the user ID that events are sent under).
 */
public class PreferencesUtils {
    private static final String NAME = "easdk";

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
