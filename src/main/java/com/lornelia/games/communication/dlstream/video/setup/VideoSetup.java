package com.lornelia.games.communication.dlstream.video.setup;

/**
 * The video decoder that the media bridge feeds: set up for the negotiated size and frame rate,
 * started when the connection starts, stopped and cleaned up when it ends.
 */
public interface VideoSetup {
    void setup(int width, int height, int fps);

    void start();

    void stop();

    void cleanup();
}
