package com.lornelia.cloud.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel named in the manifest (meta-data UMENG_CHANNEL), used when the APK
 * carries no Walle channel; the official channel when the manifest names none.
 */
public final class ChannelUtil {
    public static final String DEFAULT_CHANNEL = "dalong_android";

    private ChannelUtil() {
    }

    public static String getChannel(Context context) {
        String channel = readMetaData(context, "UMENG_CHANNEL");
        return channel == null || channel.isEmpty() ? DEFAULT_CHANNEL : channel;
    }

    static String readMetaData(Context context, String name) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
