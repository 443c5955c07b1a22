package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 重启的结果. isOnline is false when no reply arrived; res is then null.
 */
public interface OnRestartSessionListener {
    void onRestartSession(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
