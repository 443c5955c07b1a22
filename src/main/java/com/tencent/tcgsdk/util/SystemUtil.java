/*
 * Stateless static helpers that read facts about the device from the secure settings, system
 * properties, the Java runtime and Build, and return a plain value or a fallback.
 */
package com.tencent.tcgsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class SystemUtil {
    /**
     * This is 1024³ bytes, kept as a double so that the division below keeps its fraction.
     */
    private static final double GB = 1024.0 * 1024 * 1024;

    private SystemUtil() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Callers get an empty string, never null.
        return id == null ? "" : id;
    }

    /**
     * A system property, or def when it is unset or cannot be read.
     */
    public static String getSysProperty(String key, String def) {
        try {
            // SystemProperties is not in the public SDK, so it is found and invoked by reflection.
            // Any failure falls through to the catch.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class, String.class).invoke(null, key, def);
            return value == null || value.isEmpty() ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Total memory in GB, rounded.
     */
    public static long getTotalMemoryInGb(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // Without the activity service the memory is reported as 0.
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // For example, 3,900,000,000 bytes / 1073741824 ≈ 3.63, which rounds to 4.
        return Math.round(info.totalMem / GB);
    }

    public static String sysInfo() {
        return Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + "), " + getCpuCores() + " cores";
    }
}
