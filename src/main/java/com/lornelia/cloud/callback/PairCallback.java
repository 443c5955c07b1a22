/*
 * Receives either two strings, applyTime and orderTime, or a valid flag with a message.
 */
package com.lornelia.cloud.callback;

public interface PairCallback {
    void onStringPair(String applyTime, String orderTime);
    void onFlagStatus(boolean valid, String msg);
}
