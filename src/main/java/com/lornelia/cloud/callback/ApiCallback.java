package com.lornelia.cloud.callback;

/**
 * Result of an account request: the parsed value and the server's original message, or on
 * failure also whether the failure message is to be shown.
 */
public interface ApiCallback {
    void onSuccess(String response, String responseOriginal);

    void onFailure(String response, boolean responseStates, String responseOriginal);
}
