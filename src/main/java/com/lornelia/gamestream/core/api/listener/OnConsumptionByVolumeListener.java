package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * 切换按量计费的结果. isOnline is false when no reply arrived; res is then null.
 */
public interface OnConsumptionByVolumeListener {
    void onConsumptionByVolume(boolean isOnline, ResponseBean<Object> res, String errorMsg);
}
