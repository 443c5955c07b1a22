/*
 * A singleton keeps the listener list, and the connectivity receiver exists only while that list
 * is non-empty: the first register creates it on the application context, and the last unregister
 * removes it. Each broadcast reads the active network's type and calls every listener with it. It
 * then posts whether any network is connected. register and unregister lock the instance, and
 * dispatch copies the list under the same lock, so a listener may unregister while it is being
 * called.
 */
package com.lornelia.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.model.NetStateEvent;
import com.lornelia.cloud.util.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the network for the screens that register: one connectivity receiver on the
 * application, registered while any screen listens. Each change goes to the listeners and is
 * posted as a NetStateEvent.
 */
public final class ReceiverManager {
    public static final int NET_NONE = -1;

    private static final ReceiverManager INSTANCE = new ReceiverManager();

    private final List<NetChangeListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    private ReceiverManager() {
    }

    public static ReceiverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(NetChangeListener listener) {
        // Null and duplicate listeners are ignored, so a single unregister removes a listener
        // completely.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatch(netType(context));
                }
            };
            AppInfo.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregister(NetChangeListener listener) {
        listeners.remove(listener);
        // The receiver null check stops a second unregisterReceiver call on an already empty list,
        // which Android would answer with IllegalArgumentException.
        if (listeners.isEmpty() && receiver != null) {
            AppInfo.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void dispatch(int netType) {
        List<NetChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (NetChangeListener listener : copy) {
            listener.onNetChangeListener(netType);
        }
        // Only NET_NONE gives false; every real type gives true, including TYPE_MOBILE, which is
        // 0.
        EventBus.getInstance().post(new NetStateEvent(netType != NET_NONE));
    }

    static int netType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as no network.
        return info != null && info.isConnected() ? info.getType() : NET_NONE;
    }
}
