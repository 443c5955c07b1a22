package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 合作商退出文案. isOnline is false when no reply arrived; res is then null.
 */
public interface OnGetQuitSessionTipListener {
    void onGetQuitSessionTip(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
