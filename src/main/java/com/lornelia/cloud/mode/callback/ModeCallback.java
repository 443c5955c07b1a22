package com.lornelia.cloud.mode.callback;

/**
 * Tells whether a mode check (sign-in renewal) succeeded.
 */
public interface ModeCallback {
    void callback(boolean success);
}
