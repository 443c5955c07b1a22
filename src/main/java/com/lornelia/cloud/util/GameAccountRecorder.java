package com.lornelia.cloud.util;

import com.google.gson.Gson;

/**
 * Keeps on this device, per product, the game account last used to start it (as JSON).
 */
public final class GameAccountRecorder {
    public static final String KEY_PREFIX = "game_account_info_";

    private GameAccountRecorder() {
    }

    public static void save(Object info, String productCode) {
        if (info == null || productCode == null) {
            return;
        }
        SharedPrefs.putValue(KEY_PREFIX + productCode, new Gson().toJson(info));
    }
}
