package com.lornelia.cloud.data.io.user;

import android.text.TextUtils;

import com.lanvivia.voicemodel.utils.SPUtils;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.util.SharedPrefs;

/**
 * The signed-in account (name, password, session token), kept in memory and in the preferences
 * so that it outlives a restart. Never hands out null: without an account its fields are empty.
 * The voice module signs its requests with the same session token.
 */
public final class DLUserManager {
    private static final String KEY_USER_INFO = "dl_user_info";
    private static final DLUserManager INSTANCE = new DLUserManager();

    private DLUserInfo userInfo;

    private DLUserManager() {
    }

    public static DLUserManager getInstance() {
        return INSTANCE;
    }

    public synchronized DLUserInfo getUserInfo() {
        if (userInfo == null) {
            String json = SharedPrefs.getValue(KEY_USER_INFO, "");
            DLUserInfo saved = TextUtils.isEmpty(json) ? null : GsonHelper.getGson().fromJson(json, DLUserInfo.class);
            userInfo = saved != null ? saved : new DLUserInfo();
        }
        return userInfo;
    }

    public synchronized void saveUserInfo(DLUserInfo info) {
        userInfo = info != null ? info : new DLUserInfo();
        SharedPrefs.putValue(KEY_USER_INFO, GsonHelper.getGson().toJson(userInfo));
        SPUtils.setToken(userInfo.getWssToken());
    }

    /** The session token, sent as the bearer of the app's requests and push link. */
    public String getUserToken() {
        return getUserInfo().getWssToken();
    }

    public synchronized void refreshToken(String token) {
        DLUserInfo info = getUserInfo();
        info.setWssToken(token);
        saveUserInfo(info);
    }
}
