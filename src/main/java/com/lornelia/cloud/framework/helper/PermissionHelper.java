package com.lornelia.cloud.framework.helper;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.lornelia.base.components.AppInfo;

/**
 * Permission checks by name, for permissions outside the groups of dlbaselib's PermissionHelper.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** True when the app holds every one of the permissions. */
    public static boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AppInfo.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
