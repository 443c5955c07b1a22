package com.lornelia.cloud.callback;

/**
 * Success carries a message string, while failure adds a network-error flag to the message.
 */
public interface TextCallback {
    void onSuccess(String msg);
    void onFail(boolean netError, String msg);
}
