/*
 * Subclasses put their click handling in onNoDoubleClick, which runs only for accepted clicks.
 */
package com.lornelia.gamestream.core.utils;

import android.view.View;

/**
 * 忽略 500 毫秒内的重复点击
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. Ignored clicks do not move the
        // window, so clicks at 0, 300 and 600 ms run the first and the third.
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
