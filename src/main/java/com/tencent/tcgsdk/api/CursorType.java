package com.tencent.tcgsdk.api;

/**
 * How touches on a GameView drive the remote mouse. RELATIVE_TOUCH works as a touchpad: a drag
 * moves the cursor by the finger's movement and a tap clicks the touch click key.
 */
public enum CursorType {
    RELATIVE_TOUCH;

    public enum TouchClickKey {
        MOUSE_LEFT
    }
}
