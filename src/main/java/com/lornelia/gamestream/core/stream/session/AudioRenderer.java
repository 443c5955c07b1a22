package com.lornelia.gamestream.core.stream.session;

import com.lornelia.games.communication.dlstream.audio.setup.AudioSetup;
import com.lornelia.gamestream.core.base.IGamesListener;

/**
 * The stream's audio player as the media bridge drives it. Decoded PCM is handed to the screen's
 * listener while the player runs.
 */
public class AudioRenderer implements AudioSetup {

    private final IGamesListener listener;
    private final int configuration;
    private volatile boolean playing;

    public AudioRenderer(IGamesListener listener, int configuration) {
        this.listener = listener;
        this.configuration = configuration;
    }

    @Override
    public int getConfiguration() {
        return configuration;
    }

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void cleanup() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Plays one block of decoded samples; returns whether it was played.
     */
    public boolean playDecodedAudio(short[] samples) {
        if (!playing || samples == null || listener == null) {
            return false;
        }
        listener.playDecodeAudio(samples);
        return true;
    }
}
