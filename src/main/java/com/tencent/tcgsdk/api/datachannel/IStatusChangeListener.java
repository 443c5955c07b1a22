/*
 * Outcome of a data channel connect: success, failure with a message, or timeout.
 */
package com.tencent.tcgsdk.api.datachannel;

public interface IStatusChangeListener {
    void onSuccess();

    void onFailed(String message);

    void onTimeout();
}
