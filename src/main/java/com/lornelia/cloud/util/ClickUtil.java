package com.lornelia.cloud.util;

import android.os.SystemClock;

/**
 * Drops a click that comes within half a second of the one before.
 */
public final class ClickUtil {
    private static final long MIN_INTERVAL_MS = 500L;
    private static long lastClick = -MIN_INTERVAL_MS;

    private ClickUtil() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
