package com.lornelia.cloud.app.queuefloating;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.lornelia.cloud.R;
import com.lornelia.gamestream.core.utils.ToastUtil;

/**
 * Floating window (overlay) permission: checks it and opens the screen where the user grants it.
 */
public class FloatingWindowUtil {

    private FloatingWindowUtil() {
    }

    /**
     * The standard overlay check of Android 6 and later; earlier systems grant it at install.
     */
    public static boolean checkFloatingPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Vendor ROMs keep their own switch in the app ops, so the op itself is read.
     */
    public static boolean checkOverlayPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return checkFloatingPermission(context);
        }
        try {
            int mode = appOps.checkOpNoThrow("android:system_alert_window", Binder.getCallingUid(), context.getPackageName());
            if (mode == AppOpsManager.MODE_DEFAULT) {
                return checkFloatingPermission(context);
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return checkFloatingPermission(context);
        }
    }

    /**
     * Opens the overlay settings of this app, falling back to its details screen.
     */
    public static void openOverlaySettings(Context context) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(details);
            } catch (Exception e2) {
                showPermissionFailed(context);
            }
        }
    }

    public static void showPermissionFailed(Context context) {
        ToastUtil.getInstance().show(context.getString(R.string.floating_permission_open_failed));
    }
}
