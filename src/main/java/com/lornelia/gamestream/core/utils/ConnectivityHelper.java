/*
 * Reports the current connection as one of the class's int constants, read from the active network
 * of the application context.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lornelia.base.components.AppInfo;

/**
 * 当前网络类型：0 无网络，1 WiFi，2 移动网络，3 以太网，4 其他
 */
public class ConnectivityHelper {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_ETHERNET = 3;
    public static final int NETWORK_OTHER = 4;

    public static int getNetworkType() {
        Context context = AppInfo.getContext();
        // Without an application context it cannot ask the system, so it reports no network.
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            // Every other type, such as VPN or Bluetooth, maps to NETWORK_OTHER.
            default:
                return NETWORK_OTHER;
        }
    }
}
