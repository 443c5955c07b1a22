package com.lornelia.cloud.callback;

/**
 * Reports a boolean outcome through onResult, or a failure that carries no data.
 */
public interface ToggleCallback {
    void onResult(boolean success);
    void onFail();
}
