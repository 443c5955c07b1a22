/*
 * Keeps one random device id per installation. The id is created lazily, stored in private shared
 * preferences and cached in a static field, and every access is synchronized on the class.
 */
package com.lornelia.gamestream.core.computers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：首次使用时生成一个随机 id 并保存，之后一直使用它
 */
public class IdentityManager {
    private static final String PREFS = "gamestream_identity";
    private static final String KEY_UNIQUE_ID = "unique_id";
    private static String uniqueId;

    public static synchronized void init(Context context) {
        if (uniqueId == null) {
            // Only the first call reads preferences; later calls return without touching the
            // context.
            uniqueId = load(context);
        }
    }

    private static String load(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UNIQUE_ID, null);
        if (id == null) {
            // A random UUID without its dashes, 32 hex characters. apply writes it asynchronously,
            // while the in-memory value is used at once.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }

    public static synchronized String getDeviceId(Context context) {
        // Unlike getUniqueId, this loads the id on demand, so it needs a context but works before
        // any explicit init.
        init(context);
        return uniqueId;
    }

    /**
     * 尚未 init 时为空字符串
     */
    public static synchronized String getUniqueId() {
        return uniqueId == null ? "" : uniqueId;
    }
}
