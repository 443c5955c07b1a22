package com.lornelia.games.communication.dlstream.input;

import java.nio.ByteBuffer;

/**
 * One gamepad state. Little-endian layout, 14 bytes: type 5, active gamepad mask, button flags
 * (short), left trigger, right trigger, left stick x, left stick y, right stick x, right stick y
 * (shorts).
 */
public class ControllerMessage {
    public static final byte TYPE = 5;
    public static final int LENGTH = 14;

    private byte gamepadMask;
    private short buttonFlags;
    private byte leftTrigger;
    private byte rightTrigger;
    private short leftStickX;
    private short leftStickY;
    private short rightStickX;
    private short rightStickY;

    public void setGamepadMask(byte gamepadMask) {
        this.gamepadMask = gamepadMask;
    }

    public void setButtonFlags(short buttonFlags) {
        this.buttonFlags = buttonFlags;
    }

    public void setLeftTrigger(byte leftTrigger) {
        this.leftTrigger = leftTrigger;
    }

    public void setRightTrigger(byte rightTrigger) {
        this.rightTrigger = rightTrigger;
    }

    public void setLeftStickX(short leftStickX) {
        this.leftStickX = leftStickX;
    }

    public void setLeftStickY(short leftStickY) {
        this.leftStickY = leftStickY;
    }

    public void setRightStickX(short rightStickX) {
        this.rightStickX = rightStickX;
    }

    public void setRightStickY(short rightStickY) {
        this.rightStickY = rightStickY;
    }

    public int getLength() {
        return LENGTH;
    }

    /** Writes the message from the start of the buffer. */
    public void writeTo(ByteBuffer buffer) {
        buffer.clear();
        buffer.put(TYPE);
        buffer.put(gamepadMask);
        buffer.putShort(buttonFlags);
        buffer.put(leftTrigger);
        buffer.put(rightTrigger);
        buffer.putShort(leftStickX);
        buffer.putShort(leftStickY);
        buffer.putShort(rightStickX);
        buffer.putShort(rightStickY);
    }
}
