/*
 * Reports a success flag together with a message string through its single method.
 */
package com.lornelia.cloud.callback;

public interface ResultMessageCallback {
    void onResultMessage(boolean success, String message);
}
