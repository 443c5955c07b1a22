/*
 * Success carries a message, while failure carries a boolean named valid and a message.
 */
package com.lornelia.cloud.callback;

public interface StatusTextCallback {
    void onSuccess(String msg);
    void onFail(boolean valid, String msg);
}
