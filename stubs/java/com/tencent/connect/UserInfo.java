/*
 * Stand-in for the QQ connect SDK (com.tencent.connect.UserInfo, not served): the signed-in user's
 * profile, answered from the token without QQ's server.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Unlike the QQ SDK, which asks QQ's server, this stub answers locally: the nickname is "QQ"
     * plus up to six open-id characters, and gender and avatar are left empty.
     */
    public void getUserInfo(IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (token == null || token.getOpenId() == null) {
            main.post(() -> listener.onError(new UiError(100030, "not signed in", "no open id")));
            return;
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("nickname", "QQ" + token.getOpenId().substring(0, Math.min(6, token.getOpenId().length())));
            response.put("gender", "");
            response.put("figureurl_qq_2", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onComplete(response));
    }
}
