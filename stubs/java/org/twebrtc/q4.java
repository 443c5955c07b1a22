/*
 * Stand-in for the SDK's renamed WebRTC VideoFrame (closed, not served): a decoded frame, of which
 * the callers read only the size (c() width, b() height).
 */
package org.twebrtc;

public class q4 {
    private final int width;
    private final int height;

    public q4(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int b() {
        return height;
    }

    public int c() {
        return width;
    }
}
