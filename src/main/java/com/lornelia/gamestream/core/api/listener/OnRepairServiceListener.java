package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 服务维修的结果. isOnline is false when no reply arrived; res is then null.
 */
public interface OnRepairServiceListener {
    void onRepairService(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
