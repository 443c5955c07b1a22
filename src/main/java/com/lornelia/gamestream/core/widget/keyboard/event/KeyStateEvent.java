package com.lornelia.gamestream.core.widget.keyboard.event;

/**
 * Pressed state of a key that passes touches on to the stream.
 */
public class KeyStateEvent {
    private boolean pressed;

    public KeyStateEvent(boolean pressed) {
        this.pressed = pressed;
    }

    public void setState(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }
}
