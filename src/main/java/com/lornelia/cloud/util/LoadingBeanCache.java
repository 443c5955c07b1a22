/*
 * Persists a LoadingBean per game id as JSON in the shared preference store and reads it back with
 * Gson. Saves and loads for the same id meet on one key: the fixed prefix followed by the game id.
 */
package com.lornelia.cloud.util;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.bean.LoadingBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoadingBeanCache {
    private final static String LOADING_BEAN_KEY_PREFIX = "key_loading_bean";

    /**
     * save loadng bean
     */
    public static void saveLoadingBean(String gameId, LoadingBean loadingBean) {
        // An empty or null id would give the bare prefix as key, so nothing is stored.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        if (loadingBean == null) {
            SharedPrefs.remove(AppInfo.getContext(), LOADING_BEAN_KEY_PREFIX + gameId);
        }
        SharedPrefs.putValue(LOADING_BEAN_KEY_PREFIX + gameId, JsonUtils.toJson(loadingBean));
    }

    /**
     * load ldoading bean
     */
    public static LoadingBean loadLoadingBean(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        // A missing entry reads as an empty string, and Gson returns null for empty input, so a
        // game never saved loads as null.
        String json = SharedPrefs.getValue(LOADING_BEAN_KEY_PREFIX + gameId, "");
        Type type = new TypeToken<LoadingBean>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }
}
