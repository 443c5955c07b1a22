package com.lornelia.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One shared Gson for the whole app.
 */
public final class GsonHelper {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonHelper() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
