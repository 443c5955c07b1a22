/*
 * Receives a request's parsed response of a single KeyboardInfo, or a message if the request
 * failed.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

public interface KeyboardInfoListener {
    void onSuccess(ApiResponse<KeyboardInfo> response);

    void onFail(String msg);
}
