/*
 * Callback that receives each chat Message parsed from a broadcast.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

public interface OnMessageReceiveListener {

    void onReceive(DlLiveChatControlView.Message message);
}
