package com.lornelia.dlbaselib.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lornelia.dlbaselib.callback.PermissionCallback;

/**
 * Runtime permissions by group. A request whose permissions are all granted answers at once;
 * otherwise the system asks the user, and the activity passes its onRequestPermissionsResult on
 * to {@link #onRequestPermissionsResult}.
 */
public final class PermissionHelper {

    public enum PermissionType {
        PERMISSION_STORAGE_TYPE(0x5101, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
        PERMISSION_RADIO_TYPE(0x5102, Manifest.permission.RECORD_AUDIO);

        private final int requestCode;
        private final String[] permissions;

        PermissionType(int requestCode, String... permissions) {
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public String[] getPermissions() {
            return permissions.clone();
        }
    }

    private PermissionHelper() {
    }

    public static boolean hasPermissions(Context context, PermissionType type) {
        for (String permission : type.permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers true at once when the permissions are held; asks for them when context is an
     * activity, and answers false otherwise.
     */
    public static void requestPermission(Context context, PermissionCallback callback, PermissionType type) {
        if (hasPermissions(context, type)) {
            callback.callBack(true);
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, type.getPermissions(), type.getRequestCode());
        } else {
            callback.callBack(false);
        }
    }

    /**
     * Answers for a result of one of this helper's requests (others are ignored): true when every
     * permission was granted.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults, PermissionCallback callback) {
        boolean ours = false;
        for (PermissionType type : PermissionType.values()) {
            if (type.requestCode == requestCode) {
                ours = true;
                break;
            }
        }
        if (!ours) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        callback.callBack(granted);
    }
}
