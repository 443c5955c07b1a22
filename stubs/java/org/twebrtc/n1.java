/*
 * Stand-in for the SDK's renamed WebRTC EglBase (closed, not served): the shared GL context that a
 * renderer is initialised with. No GL work is done here.
 */
package org.twebrtc;

public class n1 {
    /** The EGL context handle. */
    public static class a_2 {
    }

    private final a_2 context = new a_2();

    public a_2 getEglBaseContext() {
        return context;
    }
}
