/*
 * Reports a valid flag and a message string through its single method.
 */
package com.lornelia.cloud.callback;

public interface StatusCallback {
    void onStatus(boolean valid, String msg);
}
