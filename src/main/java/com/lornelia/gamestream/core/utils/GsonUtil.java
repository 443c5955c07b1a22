/*
 * Holds one Gson instance shared by the whole module; Gson instances are thread-safe.
 */
package com.lornelia.gamestream.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 串流控制消息用的 Gson
 */
public class GsonUtil {
    /**
     * With HTML escaping off, characters such as <, > and & stay as written instead of being
     * turned into Unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return GSON;
    }
}
