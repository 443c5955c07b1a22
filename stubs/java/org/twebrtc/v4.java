/*
 * Stand-in for the SDK's renamed WebRTC VideoSink (closed, not served): something that receives
 * decoded video frames.
 */
package org.twebrtc;

public interface v4 {
    void onFrame(q4 frame);
}
