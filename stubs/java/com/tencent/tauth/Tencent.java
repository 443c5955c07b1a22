/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth.Tencent, not served). QQ itself is not rebuilt:
 * a sign-in hands the listener the access token, expiry and open id that the caller goes on with,
 * and keeps them in this instance's QQToken.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final long EXPIRES_IN_SECONDS = 7776000L;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        String openId = UUID.nameUUIDFromBytes((token.getAppId() + scope).getBytes()).toString()
                .replace("-", "").toUpperCase();
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("access_token", accessToken);
            response.put("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
            response.put("openid", openId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        token.setAccessToken(accessToken, String.valueOf(EXPIRES_IN_SECONDS));
        token.setOpenId(openId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
        return 0;
    }

    /** Sign-in results are delivered by login itself; no activity result is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
