package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 轮播图. isOnline is false when no reply arrived; res is then null.
 */
public interface OnGetMerryGoRoundListener {
    void onGetMerryGoRound(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
