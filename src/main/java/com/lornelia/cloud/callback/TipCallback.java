package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.TipBeanData;
import com.lornelia.cloud.net.response.ApiResponse;

/**
 * Delivers an ApiResponse of TipBeanData with a message, or a failure with a network-error flag
 * and a message.
 */
public interface TipCallback {
    void onTip(ApiResponse<TipBeanData> apiResponse, String msg);
    void onFail(boolean netError, String msg);
}
