package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * An entry of the keyboard panel: 1 a category, 2 a keyboard, 3 a gamepad, 4 a special entry.
 */
public interface IVKeyboardListBean {
    int TYPE_CLASSIFY = 1;
    int TYPE_KEYBOARD = 2;
    int TYPE_GAMEPAD = 3;
    int TYPE_SPECIAL = 4;

    int getType();
}
