/*
 * Signals success through a single no-argument method and carries no data.
 */
package com.lornelia.cloud.callback;

public interface SuccessCallback {
    void success();
}
