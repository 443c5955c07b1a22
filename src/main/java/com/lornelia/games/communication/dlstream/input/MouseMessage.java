package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

/**
 * One mouse event, sent at once in reliable mode. Little-endian layout, 12 bytes:
 * type (0 move or wheel, 7 button down, 8 button up), button, x, y (0..32767 of the display),
 * relative x, relative y, wheel, reserved.
 */
public class MouseMessage {
    public static final int LENGTH = 12;

    private final byte type;
    private final byte button;
    private final short deltaX;
    private final short deltaY;
    private final short relativeX;
    private final short relativeY;
    private final byte wheel;
    private final byte reserved;

    public MouseMessage(byte type, byte button, short deltaX, short deltaY,
                        short relativeX, short relativeY, byte wheel, byte reserved) {
        this.type = type;
        this.button = button;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.wheel = wheel;
        this.reserved = reserved;
    }

    public short getRelativeX() {
        return relativeX;
    }

    public short getRelativeY() {
        return relativeY;
    }

    public int getLength() {
        return LENGTH;
    }

    /** Writes the message from the start of the buffer. */
    public void writeTo(ByteBuffer buffer) {
        buffer.clear();
        buffer.put(type);
        buffer.put(button);
        buffer.putShort(deltaX);
        buffer.putShort(deltaY);
        buffer.putShort(relativeX);
        buffer.putShort(relativeY);
        buffer.put(wheel);
        buffer.put(reserved);
    }
}
