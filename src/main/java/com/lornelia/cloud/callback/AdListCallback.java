/*
 * Delivers an AdText list together with the ApiResponse that wraps it, or a failure with a
 * netError flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.AdText;
import com.lornelia.cloud.net.response.ApiResponse;

import java.util.List;

public interface AdListCallback {
    void onAdList(List<AdText> adTextList, ApiResponse<List<AdText>> response);
    void onFail(boolean netError, String msg);
}
