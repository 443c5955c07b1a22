package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.UsableIdc;
import com.lornelia.cloud.net.response.ApiResponse;

/**
 * Delivers an ApiResponse of UsableIdc with a useCloud flag and a message, or a failure with a
 * network-error flag and a message.
 */
public interface UsableIdcCallback {
    void onUsableIdc(ApiResponse<UsableIdc> response, boolean useCloud, String msg);
    void onFail(boolean netError, String msg);
}
