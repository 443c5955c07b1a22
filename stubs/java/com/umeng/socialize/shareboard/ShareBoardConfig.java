/*
 * Stand-in for Umeng share (com.umeng.socialize, not served): how the share board looks.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private boolean cancelButtonVisible = true;
    private boolean indicatorVisible = true;

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        return this;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }

    public boolean isIndicatorVisible() {
        return indicatorVisible;
    }
}
