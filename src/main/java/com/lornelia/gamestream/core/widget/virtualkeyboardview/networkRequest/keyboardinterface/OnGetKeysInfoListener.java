package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

public interface OnGetKeysInfoListener {
    /** keyboardInfo, entry and from are the values the request was made with. */
    void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int entry, String from);

    /** fromServer is false for a transport failure; code is the server status or -1. */
    void onFail(boolean fromServer, String msg, int code);
}
