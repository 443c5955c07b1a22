/*
 * Stand-in for SmartRefreshLayout 1.1's RefreshHeader (com.scwang.smartrefresh, not served): the
 * view shown above the content while it is pulled down and while it refreshes.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    View getView();

    /**
     * @param percent offset / height: 1 or more means a release starts the refresh
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * @return how long (ms) the finished header stays before it is pushed back
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
