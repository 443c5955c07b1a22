package com.lornelia.base.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Application-wide facts read once at start: the application context, the version, and the
 * build environment. The environment is the suffix of the version name after the last '-'
 * ("dev", "pre", "v" or "rc"); a debuggable build also counts as develop mode.
 */
public final class AppInfo {

    private static Context context;
    private static String versionName = "";
    private static int versionCode;
    private static String env = "";
    private static boolean debuggable;

    private AppInfo() {
    }

    public static void obtainAppInfo(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        ApplicationInfo ai = context.getApplicationInfo();
        debuggable = ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            versionName = "";
            versionCode = 0;
        }
        int dash = versionName.lastIndexOf('-');
        env = dash >= 0 ? versionName.substring(dash + 1).toLowerCase() : "";
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static boolean isDevelopMode() {
        return debuggable || "dev".equals(env);
    }

    public static boolean isPreMode() {
        return "pre".equals(env);
    }

    public static boolean isVMode() {
        return "v".equals(env);
    }

    public static boolean isRcMode() {
        return "rc".equals(env);
    }
}
