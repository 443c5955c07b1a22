package com.lornelia.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lanvivia.voicemodel.utils.StringUtil;

import java.io.File;

/**
 * Installs downloaded APKs and reads installed versions.
 */
public final class ApkInstallUtil {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private ApkInstallUtil() {
    }

    /**
     * The limited build (the thyy package): no share, invite or third-party sign-in; sign-in by
     * SMS code only.
     */
    public static boolean isLimitedVersion() {
        return StringUtil.isThyyPackageName();
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** "1" when the file at path is an APK the system can read, "0" when it is missing or damaged. */
    public static String getInstallResult(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return "0";
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? "0" : "1";
    }

    /** Opens the system installer on the APK at path; false when there is no such file. */
    public static boolean install(Context context, String path) {
        File file = path == null ? null : new File(path);
        if (context == null || file == null || !file.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
