/*
 * Stores on/off switches for push and service notifications in shared preferences, and keeps the
 * push SDK alias binding in step with the push switch. Turning push on binds an alias read from
 * the stored phone number. Turning it off unbinds the alias taken from the cached user profile.
 * Both switches read as enabled until a value has been stored.
 */
package com.lornelia.cloud.util;

import android.content.Context;

import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.components.DalongApplication;
import com.igexin.sdk.PushManager;

public class NotificationSettings {

    /**
     * 推送、服务、语音消息
     */
    public static final int PUSH_TYPE = 0, SERVICE_TYPE = 1, VOICE_TYPE = 2;
    public static final String PUSH_KEY = "NOTIFICATION_PUSH_KEY";
    /**
     * key of service
     */
    public static final String SERVICE_KEY = "NOTIFICATION_SERVICE_KEY";
    public static final String VOICE_KEY = "NOTIFICATION_VOICE_KEY";


    /**
     * set notification settings
     *
     * @param isOpen - {@code false} is disable other is enable
     */
    public static void setPushEnabled(Context context, boolean isOpen) {
        // The flag is written first, whatever the outcome of the bind or unbind call that follows.
        SharedPrefs.putValue(PUSH_KEY, isOpen);
        if (isOpen) {
            bindPushAlias(context);
        } else {
            unbindPushAlias(context);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static boolean isServiceEnabled() {
        // Defaults to true, so service notifications count as on before any setting is saved.
        return SharedPrefs.getValue(SERVICE_KEY, true);
    }

    public static boolean isPushEnabled() {
        return SharedPrefs.getValue(PUSH_KEY, true);
    }

    public static void setServiceEnabled(boolean isOpen) {
        SharedPrefs.putValue(SERVICE_KEY, isOpen);
    }

    public static void bindPushAlias(Context context) {
        String phone = SharedPrefs.getValue("UserPhoneNum", "");
        // Binds through the application instance, not the passed context; with no stored phone
        // number the alias is an empty string.
        PushManager.getInstance().bindAlias(DalongApplication.getInstance(), phone, "2");
    }

    public static void unbindPushAlias(Context context) {
        MineInfoBean mod = NetCacheUtils.INSTANCE.getMineModule();
        // Without a cached profile there is no alias to unbind, so the call is skipped.
        if (mod != null) {
            PushManager.getInstance().unBindAlias(context, mod.getUname(), true, "2");
        }
    }

}
