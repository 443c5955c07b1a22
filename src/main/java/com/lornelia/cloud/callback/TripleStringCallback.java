package com.lornelia.cloud.callback;

/**
 * Delivers three strings at once, or a failure with a network-error flag and a message.
 */
public interface TripleStringCallback {
    void onTripleString(String first, String second, String third);
    void onFail(boolean netError, String msg);
}
