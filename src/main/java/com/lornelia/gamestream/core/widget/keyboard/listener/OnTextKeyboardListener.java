package com.lornelia.gamestream.core.widget.keyboard.listener;

/**
 * Events of the text keyboard on the stream screen.
 */
public interface OnTextKeyboardListener {
    /** The keyboard closed; isGame tells which keyboard page it closed from. */
    void onClose(int isGame);

    void onPaste();

    void onCopy();

    void onPress(int keyCode);

    void onRelease(int keyCode);

    /** A key was used, by its label, for tracking. */
    void onKeyEvent(String key);

    void onTransChanged();
}
