package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 关闭充值提醒的结果. isOnline is false when no reply arrived; res is then null.
 */
public interface OnRechargeCloseListener {
    void onRechargeClose(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
