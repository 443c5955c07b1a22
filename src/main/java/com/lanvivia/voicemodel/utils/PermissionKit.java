package com.lanvivia.voicemodel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.widget.FloatWindowManager;
import com.lornelia.dlbaselib.permission.PermissionHelper;

/**
 * Microphone, overlay and alert permissions of the voice rooms.
 */
public class PermissionKit {

    public interface PermissionResult {
        /** permission: granted; function: what asked; perm: the permission name. */
        void onResult(boolean permission, String function, String perm);
    }

    public static boolean hasRecordPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void checkRecordPermission(PermissionResult result) {
        Context context = App.get();
        if (hasRecordPermission(context)) {
            result.onResult(true, "record", Manifest.permission.RECORD_AUDIO);
            return;
        }
        PermissionHelper.requestPermission(context, granted -> result.onResult(granted, "record", Manifest.permission.RECORD_AUDIO),
                PermissionHelper.PermissionType.PERMISSION_RADIO_TYPE);
    }

    /** Alerts over other apps need the overlay permission. */
    public static void checkAlertPermission(PermissionResult result) {
        result.onResult(hasOverlayPermission(App.get()), "alert", Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    /** True when the microphone may be used; asks for it otherwise. */
    public static boolean checkUpMicPermission(Context context) {
        if (hasRecordPermission(context)) return true;
        PermissionHelper.requestPermission(context, granted -> { }, PermissionHelper.PermissionType.PERMISSION_RADIO_TYPE);
        return false;
    }

    public static boolean checkVoicePermission(Context context, PermissionHelper.PermissionType type) {
        if (PermissionHelper.hasPermissions(context, type)) return true;
        PermissionHelper.requestPermission(context, granted -> { }, type);
        return false;
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /** Xiaomi's "start in background" right; no public API tells it, so it counts as allowed. */
    public static boolean xmBackgroundLaunchAllowed(Context context) {
        return true;
    }

    public static void startOverLayoutActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtil.show("请在设置中打开悬浮窗权限");
        }
    }

    /** The floating room window when the overlay is allowed, else a request for it. */
    public static void showOverlay(Activity activity, String ownerAvatar, int status) {
        if (hasOverlayPermission(activity)) {
            FloatWindowManager.show(ownerAvatar);
        } else if (status == 1) {
            startOverLayoutActivity(activity);
        }
    }

    public static void closeOverLay() {
        FloatWindowManager.dismiss();
    }
}
