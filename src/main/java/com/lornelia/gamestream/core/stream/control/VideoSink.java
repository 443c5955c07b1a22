package com.lornelia.gamestream.core.stream.control;

/**
 * Receives video frames from the stream.
 */
public interface VideoSink {

    void pushVideo(byte[] buf, int len, int frameIndex, int flags, int offset);
}
