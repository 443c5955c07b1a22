/*
 * Receives the KeyboardInfo list matched by a search, or a message when the search fails.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

public interface OnSearchKeyboardListener {
    void onSuccess(List<KeyboardInfo> keyboards);

    void onFail(String msg);
}
