package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 会话应用列表. isOnline is false when no reply arrived; res is then null.
 */
public interface OnGetSessionAppListener {
    void onGetSessionApp(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
