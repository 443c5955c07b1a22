package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.text.TextUtils;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ImmersiveUtil;

/**
 * Where the virtual keys send their input. The stream implements the on* methods; the keys call
 * sendKey, repeatKey and onKeyEvent, which pick the right one by the kind of code.
 */
public abstract class VirtualKeyboardCallback {

    /** A stick axis moved; value is -1..1 on the axis of CustomRockerView.AXIS_*. */
    public abstract void onAxis(double value, int axis);

    /** A keyboard key, by Android key code. */
    public abstract void onKey(boolean isDown, Integer code, boolean consumeTwoPressEvent);

    /** A mouse button: 1 left, 2 middle, 3 right. */
    public abstract void onMouseButton(boolean isDown, Byte code, boolean isFlash);

    public abstract void onMouseMove(boolean start, float totalDeltaX, float totalDeltaY);

    /** Wheel clicks: positive up, negative down. */
    public abstract void onMouseScroll(byte scrollClicks);

    public abstract void onText(boolean connected, String text, boolean isFlash);

    /** Offers to switch to the keyboard configured for the game. */
    public abstract void onSwitchPrompt();

    /** Mouse keys send byte codes. */
    public void sendKey(boolean isDown, Byte code, boolean isFlash) {
        onMouseButton(isDown, code, isFlash);
    }

    /** Keyboard keys send key codes. */
    public void sendKey(boolean isDown, Integer code, boolean consumeTwoPressEvent) {
        onKey(isDown, code, consumeTwoPressEvent);
    }

    /**
     * Keys that send their name: a name with a key code goes out as that key, any other name is
     * typed as text once, on press.
     */
    public void sendKey(boolean isDown, String keyName, boolean isFlash) {
        String code = ImmersiveUtil.getKeyCode(keyName);
        if (!TextUtils.isEmpty(code) && TextUtils.isDigitsOnly(code)) {
            onKey(isDown, Integer.valueOf(code), isFlash);
        } else if (isDown || isFlash) {
            onText(true, keyName, isFlash);
        }
    }

    /** One repeat of a held wheel key. */
    public void repeatKey(byte scrollClicks) {
        onMouseScroll(scrollClicks);
    }

    public void onKeyEvent(boolean isDown, int code, boolean consumeTwoPressEvent) {
        onKey(isDown, code, consumeTwoPressEvent);
    }

    public void onKeyEvent(boolean isDown, String keyName, boolean isFlash) {
        sendKey(isDown, keyName, isFlash);
    }

    /** The keyboard's config button. */
    public void openKeyboardConfig() {
        onSwitchPrompt();
    }
}
