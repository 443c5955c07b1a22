package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 系统重置的结果. isOnline is false when no reply arrived; res is then null.
 */
public interface OnSystemResetSessionListener {
    void onSystemResetSession(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
