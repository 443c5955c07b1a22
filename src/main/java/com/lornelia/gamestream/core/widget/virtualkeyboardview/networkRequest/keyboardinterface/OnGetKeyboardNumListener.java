/*
 * Receives the parsed response for a KeyboardNum request on success, or a message when the request
 * fails.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;

public interface OnGetKeyboardNumListener {
    void onSuccess(ApiResponse<KeyboardNum> response);

    void onFail(String msg);
}
