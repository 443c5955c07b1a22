package com.lornelia.gamestream.core.stream.control;

/**
 * Input sent to the cloud PC: keys, mouse, gamepad axes, text and special commands.
 */
public interface InputState {

    void sendAxis(double value, int axis);

    /**
     * True when the key was handled here (e.g. a held modifier) and no event is to be sent.
     */
    boolean consumeKey(short keyCode, boolean isDown);

    void sendKeyEvent(short keyCode, byte keyAction);

    void sendMouseButton(boolean isDown, byte button, int x, int y);

    void sendScroll(byte scrollClicks);

    void sendText(String text, boolean flash);

    /**
     * Full screen (stretched) or aspect-kept display.
     */
    void setDisplayOption(boolean fullScreen);

    void sendCommand(short command, int value1, int value2, int value3, int value4);

    void setSpeed(int speed);

    void setInputLocked(boolean locked);

    void setMouseLocked(boolean locked);

    void clearInput();

    void releaseInput();

    void resume();

    void sendKeepAlive();

    void activate();
}
