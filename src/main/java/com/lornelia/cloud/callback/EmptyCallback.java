/*
 * Signals success or failure, with no payload in either case.
 */
package com.lornelia.cloud.callback;

public interface EmptyCallback {
    void onSuccess();
    void onFail();
}
