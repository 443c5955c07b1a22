/*
 * Decodes one fixed-size little-endian record per call from a blocking stream into an EvdevEvent.
 */
package com.lornelia.gamestream.core.binding.input.evdev;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读取本地读取进程发来的事件：每条 8 字节小端，type(2) code(2) value(4)
 */
public class EvdevReader {
    private static final int EVENT_SIZE = 8;

    /**
     * 流结束时返回 null
     */
    public static EvdevEvent read(InputStream input) throws IOException {
        byte[] bytes = new byte[EVENT_SIZE];
        try {
            // readFully blocks until all eight bytes arrive. A stream that ends mid-record also
            // throws EOFException, so trailing partial bytes are treated as end of stream, while
            // other IOExceptions reach the caller.
            new DataInputStream(input).readFully(bytes);
        } catch (EOFException e) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Arguments evaluate left to right, so bytes 01 00 02 00 05 00 00 00 give type 1, code 2,
        // value 5.
        return new EvdevEvent(buffer.getShort(), buffer.getShort(), buffer.getInt());
    }
}
