package com.lornelia.games.communication.dlstream.audio.setup;

/**
 * The audio player that the media bridge feeds, started and stopped with the connection.
 */
public interface AudioSetup {
    /**
     * The audio configuration type, as StreamConfig.Builder.setAudioConfigType takes it
     * (0 stereo, 1 surround).
     */
    int getConfiguration();

    void start();

    void stop();

    void cleanup();
}
