package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

/**
 * One key event, sent at once in reliable mode. 4 bytes: action (3 key down, 4 key up),
 * Windows virtual-key code, modifier flags, reserved.
 */
public class KeyMessage {
    public static final int LENGTH = 4;

    private final byte keyMap;
    private final byte keyCode;
    private final byte modifier;
    private final byte reserved;

    public KeyMessage(byte keyMap, byte keyCode, byte modifier, byte reserved) {
        this.keyMap = keyMap;
        this.keyCode = keyCode;
        this.modifier = modifier;
        this.reserved = reserved;
    }

    public int getLength() {
        return LENGTH;
    }

    /** Writes the message from the start of the buffer. */
    public void writeTo(ByteBuffer buffer) {
        buffer.clear();
        buffer.put(keyMap);
        buffer.put(keyCode);
        buffer.put(modifier);
        buffer.put(reserved);
    }
}
