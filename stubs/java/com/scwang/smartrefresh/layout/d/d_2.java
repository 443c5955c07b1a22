/*
 * Stand-in for SmartRefreshLayout 1.1's OnRefreshListener under the shrunk name its callers use
 * (com.scwang.smartrefresh, not served).
 */
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface d_2 extends OnRefreshListener {
}
