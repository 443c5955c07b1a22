package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 会话信息. isOnline is false when no reply arrived; res is then null.
 */
public interface OnGetSessionInfoListener {
    void onGetSessionInfo(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
