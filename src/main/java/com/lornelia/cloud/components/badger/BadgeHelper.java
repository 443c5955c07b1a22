package com.lornelia.cloud.components.badger;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lornelia.cloud.components.badge.BadgeBroadcaster;
import com.lornelia.cloud.components.badge.BadgeException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Sets the count on the app's launcher icon through the launchers' badge broadcast; on Xiaomi the
 * count rides on the notification instead.
 */
public final class BadgeHelper {
    private static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    private BadgeHelper() {
    }

    public static boolean applyCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_BADGE);
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        try {
            BadgeBroadcaster.sendBadge(context, intent);
            return true;
        } catch (BadgeException e) {
            return false;
        }
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }

    /** MIUI reads the count from the notification's extraNotification; elsewhere nothing is set. */
    public static void applyNotification(Context context, Notification notification, int count) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extra = field.get(notification);
            Method method = extra.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extra, count);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // not MIUI: the launcher broadcast of applyCount is the badge
        }
    }
}
