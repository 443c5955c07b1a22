package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 退出会话应用的结果. isOnline is false when no reply arrived; res is then null.
 */
public interface OnQuitSessionAppListener {
    void onQuitSessionApp(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
