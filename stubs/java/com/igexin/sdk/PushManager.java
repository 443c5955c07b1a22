/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager, not served): push is not rebuilt; the
 * alias bound to this device is kept in memory.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean bindAlias(Context context, String alias, String sn) {
        if (alias == null || alias.isEmpty()) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }

    public synchronized String getAlias() {
        return alias;
    }
}
