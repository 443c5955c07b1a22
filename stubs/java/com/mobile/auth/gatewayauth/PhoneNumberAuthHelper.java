/*
 * Stand-in for the one-click phone-number sign-in SDK (com.mobile.auth.gatewayauth, not served). The
 * carrier gateway is not rebuilt: the environment check reports the SIM's number, and a token request
 * hands the listener a fresh one-time token, which the caller then sends to the app's server.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.model.InitResult;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    private final Context context;
    private TokenResultListener listener;
    private boolean debugMode;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public InitResult checkAuthEnvEnable() {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                number = tm.getLine1Number();
            }
        } catch (SecurityException ignored) {
            // no permission to read the number: the check still passes, without a number
        }
        return new InitResult(true, number);
    }

    public void getAuthToken(int timeoutMillis) {
        final TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        final String token = "gw-" + UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> l.onTokenSuccess(token));
    }

    public void quitAuthActivity() {
    }

    public void onDestroy() {
        listener = null;
    }
}
