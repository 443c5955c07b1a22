/*
 * Receives an int code with either a validity flag and a message, or any number of message
 * strings.
 */
package com.lornelia.cloud.callback;

public interface CodedResultCallback {
    void onCodedResult(int code, boolean valid, String msg);
    void onCodedMessages(int code, String... messages);
}
