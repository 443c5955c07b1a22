package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 定时关机的分钟数. isOnline is false when no reply arrived; res is then null.
 */
public interface OnGetTimeOffListener {
    void onGetTimeOff(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
