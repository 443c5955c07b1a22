/*
 * Two outcomes: onAction carries no data, while onFail reports a boolean isHi flag and a message.
 */
package com.lornelia.cloud.callback;

public interface ActionCallback {

    void onAction();
    void onFail(boolean isHi, String msg);
}
