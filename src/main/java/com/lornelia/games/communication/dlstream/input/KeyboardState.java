package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

/**
 * The last key event, sent every 30 ms in unreliable mode. Little-endian layout, 6 bytes:
 * type 2, action (3 key down, 4 key up), Windows virtual-key code (short), modifier flags, reserved.
 */
public class KeyboardState {
    public static final byte TYPE = 2;
    public static final int LENGTH = 6;

    private short keyCode;
    private byte keyMap;
    private byte modifier;

    public void set(short keyCode, byte keyMap, byte modifier) {
        this.keyCode = keyCode;
        this.keyMap = keyMap;
        this.modifier = modifier;
    }

    public int getLength() {
        return LENGTH;
    }

    /** Writes the state from the start of the buffer. */
    public void writeTo(ByteBuffer buffer) {
        buffer.clear();
        buffer.put(TYPE);
        buffer.put(keyMap);
        buffer.putShort(keyCode);
        buffer.put(modifier);
        buffer.put((byte) 0);
    }
}
