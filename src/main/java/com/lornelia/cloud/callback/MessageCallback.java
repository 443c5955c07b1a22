/*
 * Has two outcomes, success and failure, and each carries only a message string.
 */
package com.lornelia.cloud.callback;

public interface MessageCallback {
    void onSuccess(String msg);
    void onFail(String msg);
}
