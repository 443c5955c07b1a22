/*
 * Receives either a bare message string or a message paired with an int code.
 */
package com.lornelia.cloud.callback;

public interface CodeMessageCallback {
    void onMessageText(String message);

    void onCodeMessage(int code, String message);
}
