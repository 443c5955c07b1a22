package com.lornelia.gamestream.core.widget.keyboard.event;

/**
 * Opens a keyboard: type "softKeyboard" opens the text keyboard, "gameKeyboard" the keyboard panel.
 * trackType says where the request came from.
 */
public class SoftKeyboardEvent {
    private final String type;
    private final String trackType;

    public SoftKeyboardEvent(String type, String trackType) {
        this.type = type;
        this.trackType = trackType;
    }

    public String getType() {
        return type;
    }

    public String getTrackType() {
        return trackType;
    }
}
