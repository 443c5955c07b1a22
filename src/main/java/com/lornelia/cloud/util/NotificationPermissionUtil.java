/*
 * Reports through NotificationManagerCompat whether the app may post notifications, and opens the
 * system screens where the user changes that. The many open* methods all lead to
 * openNotificationSettings(Context) or openAppSettings(). Those build an intent and hand it to
 * start(). The overloads without a Context use the app context from AppInfo. dismissHint() stores
 * true under KEY_HINT_DISMISSED in SharedPrefs.
 */
package com.lornelia.cloud.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.lornelia.base.components.AppInfo;

/**
 * Whether the app may post notifications, and the system screens where the user changes that.
 */
public final class NotificationPermissionUtil {
    /** Set once the user has confirmed the notification hint, so it is not asked again. */
    public static final String KEY_HINT_DISMISSED = "notification_hint_dismissed";

    private NotificationPermissionUtil() {
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isEnabled(Context context) {
        return isNotificationEnabled(context);
    }

    public static void dismissHint() {
        SharedPrefs.putValue(KEY_HINT_DISMISSED, true);
    }

    /** The app's notification settings (the app's details screen before Android 8). */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // The per-app notification screen exists from Android 8 (API 26) on and takes the package
        // through EXTRA_APP_PACKAGE; older systems get the app details screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = appDetails(context);
        }
        start(context, intent);
    }

    public static void openNotificationSettings() {
        openNotificationSettings(AppInfo.getContext());
    }

    public static void openNotificationSetting(Context context) {
        openNotificationSettings(context);
    }

    public static void openAppNotificationSettings() {
        openNotificationSettings(AppInfo.getContext());
    }

    public static void openSettings(Context context) {
        openNotificationSettings(context);
    }

    /**
     * Unlike openSettings(Context), which opens the notification screen, this overload opens the
     * app details screen.
     */
    public static void openSettings() {
        openAppSettings();
    }

    public static void openAppSettings() {
        Context context = AppInfo.getContext();
        start(context, appDetails(context));
    }

    /**
     * The details screen finds the app through a "package:" URI holding the package name.
     */
    private static Intent appDetails(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as the app context the no-argument overloads pass.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
