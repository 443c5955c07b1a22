package com.lornelia.cloud.callback;

/**
 * Success carries a result string, while failure carries a network-error flag and a message.
 */
public interface TextResultCallback {
    void onSuccess(String result);
    void onFail(boolean netError, String msg);
}
