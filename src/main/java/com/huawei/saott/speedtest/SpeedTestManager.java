/*
 * Returns the device's Settings.Secure ANDROID_ID, which ReportUtil sends as DevId.
 */
package com.huawei.saott.speedtest;

import android.content.Context;
import android.provider.Settings;

public class SpeedTestManager {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
