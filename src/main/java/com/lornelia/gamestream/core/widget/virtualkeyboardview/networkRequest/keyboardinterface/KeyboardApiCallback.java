package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;

/**
 * Result of a keyboard save; isShare and operation are the request's own values.
 */
public interface KeyboardApiCallback {
    void onSuccess(ApiResponse<KeyboardPart> response, String isShare, String operation);

    void onFail(String msg);
}
