/*
 * Reads the Wi-Fi MAC address and the phone's device id from system services. Every failure,
 * absent service or missing value turns into "".
 */
package com.lornelia.cloud.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The device's network address and phone identity, as far as the system hands them out ("" when
 * it doesn't).
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        // The application context is used to fetch the Wi-Fi service.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * The permission is checked up front, and a SecurityException from getDeviceId is still
     * caught. Either way the result is "".
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
