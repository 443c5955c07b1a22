package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 设置定时关机的结果. isOnline is false when no reply arrived; res is then null.
 */
public interface OnSetTimeOffListener {
    void onSetTimeOff(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
