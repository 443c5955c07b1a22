/*
 * Delivers an ApiResponse listing SelectedIdcData with a selectCloudId string and useCloud and
 * idcStop flags, or a failure with a network-error flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloud.net.response.ApiResponse;

import java.util.List;

public interface SelectedIdcCallback {
    void onSelectedIdcList(ApiResponse<List<SelectedIdcData>> response, String selectCloudId, boolean useCloud, boolean idcStop);
    void onFail(boolean netError, String msg);
}
