package com.lornelia.dlbaselib.callback;

/**
 * Result of a permission request: true when every permission asked for is granted.
 */
public interface PermissionCallback {
    void callBack(boolean result);
}
