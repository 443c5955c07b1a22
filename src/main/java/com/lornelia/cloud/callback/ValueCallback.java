package com.lornelia.cloud.callback;

/**
 * Success carries a value string, while failure carries only a message.
 */
public interface ValueCallback {
    void onSuccess(String value);
    void onFail(String msg);
}
