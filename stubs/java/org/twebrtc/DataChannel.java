/*
 * Stand-in for the SDK's renamed WebRTC DataChannel (closed, not served): only its Buffer (a_2) and
 * State (d_2) types are used by the SDK's code.
 */
package org.twebrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    /** One message: its bytes and whether it was sent as binary. */
    public static class a_2 {
        public final ByteBuffer data;
        public final boolean binary;

        public a_2(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public enum d_2 {
        CONNECTING,
        OPEN,
        CLOSING,
        CLOSED
    }
}
