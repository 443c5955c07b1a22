package com.lanvivia.voicemodel.widget.dialog.callback;

/**
 * The room menu's entries that the room screen carries out.
 */
public interface FunDialogCallback {
    void clickFunPrivateMsg();

    /** Floating window: leaves the screen, keeping the room. */
    void close();

    void onExit();

    void showClearHotValueDialog();

    void dismissRoomAction();

    void showNamingQueue();

    void performPk();
}
