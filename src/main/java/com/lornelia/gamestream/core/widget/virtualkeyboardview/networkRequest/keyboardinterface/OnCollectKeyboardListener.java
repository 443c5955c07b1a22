package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;

/**
 * Gets the parsed reply unchecked: it may be null or unsuccessful.
 */
public interface OnCollectKeyboardListener {
    void onSuccess(ApiResponse response);

    void onFail(String msg);
}
