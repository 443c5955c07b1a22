/*
 * Callbacks for relative mouse motion, wheel steps as a signed byte, mouse buttons, and keys with
 * their pressed state.
 */
package com.lornelia.gamestream.core.binding.input.evdev;

/**
 * 外接鼠标键盘的原始事件
 */
public interface EvdevEventListener {
    void onMotion(int deltaX, int deltaY);

    void onByteEvent(byte wheel);

    /**
     * @param button 1 左键，2 中键，3 右键
     */
    void onButton(int button, boolean down);

    void onKey(boolean down, short keyCode);
}
