package com.lornelia.base.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.gamestream.core.bean.QualityDelayTime;

import java.util.List;

/**
 * The stream's small cache, kept as JSON in its own SharedPreferences file.
 */
public final class GsCache {

    private static final String PREFS_NAME = "dl_gs_cache";
    private static final String KEY_QUALITY_DELAY_TIMES = "quality_delay_times_";

    private GsCache() {
    }

    /**
     * The quality and delay samples recorded for a product, or null when there are none.
     */
    public static List<QualityDelayTime> getQualityDelayTimes(String productCode) {
        Context context = AppInfo.getContext();
        if (context == null || productCode == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(KEY_QUALITY_DELAY_TIMES + productCode, null);
        if (json == null) {
            return null;
        }
        try {
            return GsonHelper.getGson().fromJson(json, new TypeToken<List<QualityDelayTime>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
