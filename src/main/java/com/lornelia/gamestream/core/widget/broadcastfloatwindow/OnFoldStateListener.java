/*
 * Callbacks fired when the floating window switches between unfolded and folded.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

public interface OnFoldStateListener {

    void onUnfold();

    void onFold();
}
