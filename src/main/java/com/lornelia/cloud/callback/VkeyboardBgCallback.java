package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.net.response.ApiResponse;

import java.util.List;

/**
 * Delivers an ApiResponse listing VkeyboardBgBean items, or a failure with a network-error flag
 * and a message.
 */
public interface VkeyboardBgCallback {

    void onVkeyboardBgList(ApiResponse<List<VkeyboardBgBean>> response);

    void onFail(boolean netError, String msg);
}
