package com.lornelia.gamestream.core.widget.vkeyboard.event;

/**
 * A keyboard was deleted (type 1, with its id) or saved (type 2).
 */
public class KeyboardChangedEvent {
    private final int keyId;
    private final int type;

    public KeyboardChangedEvent(int type) {
        this(0, type);
    }

    public KeyboardChangedEvent(int keyId, int type) {
        this.keyId = keyId;
        this.type = type;
    }

    public int getKeyId() {
        return keyId;
    }

    public int getType() {
        return type;
    }
}
