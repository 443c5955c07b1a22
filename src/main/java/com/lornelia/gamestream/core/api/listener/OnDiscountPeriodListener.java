package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 限时折扣的结果. isOnline is false when no reply arrived; res is then null.
 */
public interface OnDiscountPeriodListener {
    void onDiscountPeriod(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
