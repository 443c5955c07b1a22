package com.lornelia.gamestream.core.widget.keyboard.event;

/**
 * Posted when the custom keyboard enters (true) or leaves (false) edit mode.
 */
public class KeyboardVisibilityEvent {
    private final boolean editing;

    public KeyboardVisibilityEvent(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }
}
