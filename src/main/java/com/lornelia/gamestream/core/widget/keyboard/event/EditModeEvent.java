package com.lornelia.gamestream.core.widget.keyboard.event;

/**
 * Posted while a keyboard is edited: visible true brings the edit menu back, false hides it.
 * MODE_LINE also closes the line editor.
 */
public class EditModeEvent {
    public static final int DEFAULT_MODE = 0;
    public static final int MODE_LINE = 1;

    private final boolean visible;
    private final int mode;

    public EditModeEvent(boolean visible, int mode) {
        this.visible = visible;
        this.mode = mode;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getMode() {
        return mode;
    }
}
