/*
 * Delivers an ApiResponse of Connect.QueBean with an extra desc string, or a failure with a
 * network-error flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.Connect;
import com.lornelia.cloud.net.response.ApiResponse;

public interface QueueBeanCallback {
    void onQueueBean(ApiResponse<Connect.QueBean> response, String desc);
    void onFail(boolean netError, String msg);
}
