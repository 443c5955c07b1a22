/*
 * Wraps one shared Gson instance for writing and reading JSON. The readers return null for null,
 * empty or unparsable text, so callers check for null instead of catching.
 */
package com.lornelia.dlbaselib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * JSON through Gson. Reading gives null for empty or malformed text instead of throwing.
 */
public final class JsonUtils {

    /**
     * A Gson instance can be shared across threads, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static ArrayList<String> parseStringList(String json) {
        // The anonymous TypeToken subclass keeps the generic element type that a plain class
        // literal would lose to erasure.
        return fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static HashSet<String> toStringSet(String json) {
        return fromJson(json, new TypeToken<HashSet<String>>() {
        }.getType());
    }
}
