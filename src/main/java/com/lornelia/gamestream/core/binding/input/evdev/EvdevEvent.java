/*
 * Immutable holder for one decoded event, as EvdevReader builds it from eight bytes; its fields
 * are public and final.
 */
package com.lornelia.gamestream.core.binding.input.evdev;

/**
 * 一条 Linux 输入事件（type、code、value）
 */
public class EvdevEvent {
    public final short type;
    public final short code;
    public final int value;

    public EvdevEvent(short type, short code, int value) {
        this.type = type;
        this.code = code;
        this.value = value;
    }
}
