package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

/**
 * The whole mouse state, sent every 30 ms in unreliable mode. Little-endian layout, 12 bytes:
 * type 1, button bits (1 left, 2 middle, 4 right), x, y (0..32767 of the display), relative x,
 * relative y, wheel, reserved.
 */
public class MouseState {
    public static final byte TYPE = 1;
    public static final int LENGTH = 12;

    private boolean button1Pressed;
    private boolean button2Pressed;
    private boolean button3Pressed;
    private short deltaX;
    private short deltaY;
    private short relativeX;
    private short relativeY;
    private byte wheel;

    public void setButton1Pressed(boolean pressed) {
        button1Pressed = pressed;
    }

    public void setButton2Pressed(boolean pressed) {
        button2Pressed = pressed;
    }

    public void setButton3Pressed(boolean pressed) {
        button3Pressed = pressed;
    }

    public void setDeltaX(short deltaX) {
        this.deltaX = deltaX;
    }

    public void setDeltaY(short deltaY) {
        this.deltaY = deltaY;
    }

    public void setRelativeX(short relativeX) {
        this.relativeX = relativeX;
    }

    public void setRelativeY(short relativeY) {
        this.relativeY = relativeY;
    }

    public void setWheel(byte wheel) {
        this.wheel = wheel;
    }

    /** Clears the motion and the wheel once sent; the buttons and the position stay. */
    public void reset() {
        relativeX = 0;
        relativeY = 0;
        wheel = 0;
    }

    public int getLength() {
        return LENGTH;
    }

    /** Writes the state from the start of the buffer. */
    public void writeTo(ByteBuffer buffer) {
        buffer.clear();
        buffer.put(TYPE);
        buffer.put((byte) ((button1Pressed ? 1 : 0) | (button2Pressed ? 2 : 0) | (button3Pressed ? 4 : 0)));
        buffer.putShort(deltaX);
        buffer.putShort(deltaY);
        buffer.putShort(relativeX);
        buffer.putShort(relativeY);
        buffer.put(wheel);
        buffer.put((byte) 0);
    }
}
