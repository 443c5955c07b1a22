package com.dalong.matisse.util;

import android.os.SystemClock;

/**
 * Keeps an action from running twice in a row within a short time.
 */
public class ClickGuard {

    private static final long INTERVAL_MS = 1000;
    private static long lastTime;

    /**
     * True when the guarded action already ran within the last second; otherwise records this run and returns
     * false.
     */
    public static synchronized boolean isRecentlyExecuted() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime != 0 && now - lastTime < INTERVAL_MS) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
