package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

/**
 * A special operation for the cloud PC. 4 bytes: type 12, first value, second value, reserved.
 */
public class SpecialMessage {
    public static final byte TYPE = 12;
    public static final int LENGTH = 4;

    private byte valueOne;
    private byte valueTwo;

    public void setValueOne(byte valueOne) {
        this.valueOne = valueOne;
    }

    public void setValueTwo(byte valueTwo) {
        this.valueTwo = valueTwo;
    }

    public int getLength() {
        return LENGTH;
    }

    /** Writes the message from the start of the buffer. */
    public void writeTo(ByteBuffer buffer) {
        buffer.clear();
        buffer.put(TYPE);
        buffer.put(valueOne);
        buffer.put(valueTwo);
        buffer.put((byte) 0);
    }
}
