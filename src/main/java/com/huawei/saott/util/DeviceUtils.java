/*
 * Reads the device's network state. ConnectivityManager gives the active connection's type, APN
 * and connectivity, and TelephonyManager gives the SIM operator code. A local IPv4 address comes
 * from walking the network interfaces. Each getter returns a fixed fallback such as "", "NONE" or
 * false instead of null when the service or network is absent.
 */
package com.huawei.saott.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    /**
     * Shared lookup for the active network; null when the service is unavailable or nothing is
     * active.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * The active mobile network's APN in lower case (e.g. "3gnet", "ctnet"); "" on Wi-Fi or offline.
     */
    public static String getApn(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The null check comes first so getExtraInfo is never called on a missing info; a mobile
        // network with no extra info also gives "".
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
            return "";
        }
        return info.getExtraInfo().toLowerCase();
    }

    /**
     * The first non-loopback IPv4 address of this device's interfaces, or "".
     */
    public static String getPrivateIpv4(Context context) {
        try {
            // Interfaces and addresses are visited in the order the platform lists them, so with
            // several interfaces up the result is simply the first match. Errors, including a null
            // interface enumeration, are logged and give "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * "WIFI", "MOBILE" and so on; "NONE" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is not yet connected still reports its type name here, unlike
        // isNetworkConnected.
        return info == null ? "NONE" : info.getTypeName();
    }

    /**
     * MCC and MNC of the SIM's operator, e.g. "46011"; "" without a SIM.
     */
    public static String getCarrierId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when an active network exists and reports itself connected.
        return info != null && info.isConnected();
    }
}
