package com.lornelia.cloud.receiver;

/**
 * Told of each change of the network: the type of the active network
 * (ConnectivityManager.TYPE_*), or ReceiverManager.NET_NONE when there is none.
 */
public interface NetChangeListener {
    void onNetChangeListener(int netType);
}
