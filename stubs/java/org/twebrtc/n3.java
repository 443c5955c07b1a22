/*
 * Stand-in for the SDK's renamed WebRTC RendererCommon (closed, not served): the scaling types and
 * the renderer events callback.
 */
package org.twebrtc;

public class n3 {
    /** Renderer events; the first rendered frame is reported here. */
    public interface a_2 {
        void onFirstFrameRendered();
    }

    /** How a frame is scaled into the view. */
    public enum d_2 {
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }
}
