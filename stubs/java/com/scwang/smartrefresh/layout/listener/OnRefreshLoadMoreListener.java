/*
 * Stand-in for SmartRefreshLayout 1.1's OnRefreshLoadMoreListener (com.scwang.smartrefresh, not
 * served).
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
