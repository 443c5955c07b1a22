/*
 * Stand-in for the one-click phone-number sign-in SDK (com.mobile.auth.gatewayauth, not served): the
 * listener that receives the carrier token, or the reason there is none.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String token);

    void onTokenFailed(String reason);
}
