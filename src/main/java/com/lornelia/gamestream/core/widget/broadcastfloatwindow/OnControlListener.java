/*
 * Callbacks for the floating window's control buttons, each passing the newly chosen value.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

public interface OnControlListener {

    void onLiveChanged(boolean isLive);

    void onMuteChanged(boolean isMute);

    void onLockChanged(boolean isLock);

    void onAlphaChanged(int alpha);

    void onReturnRoom(boolean isReturn);
}
