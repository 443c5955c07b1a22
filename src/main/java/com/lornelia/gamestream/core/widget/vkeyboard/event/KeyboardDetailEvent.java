/*
 * Holds a keyboard and its keys together in one object for the event bus. Both references are set
 * once in the constructor and returned unchanged by the getters, with no copy and no null check.
 */
package com.lornelia.gamestream.core.widget.vkeyboard.event;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/**
 * Carries a keyboard and its keys to the edit screen.
 */
public class KeyboardDetailEvent {
    private final KeyboardInfo keyboardInfo;
    private final KeysInfo keysInfo;

    public KeyboardDetailEvent(KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        this.keyboardInfo = keyboardInfo;
        this.keysInfo = keysInfo;
    }

    public KeyboardInfo getKeyboardInfo() {
        return keyboardInfo;
    }

    public KeysInfo getKeysInfo() {
        return keysInfo;
    }
}
