/*
 * Immutable carrier of one int. getValue and getTransparency return the same field.
 */
package com.lornelia.gamestream.core.widget.keyboard.event;

/**
 * Key transparency on the 0-128 scale of StreamSettings.packetSize.
 */
public class TransparencyEvent {
    private final int value;

    public TransparencyEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getTransparency() {
        return value;
    }
}
