/*
 * Receives a list of KeyboardInfo from a request, or a failure message through
 * onKeyboardListFaile.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

import java.util.List;

public interface OnCollectKeyboardListListener {
    void onKeyboardListSuccess(List<KeyboardInfo> keyboards);

    void onKeyboardListFaile(String msg);
}
