/*
 * A read-only path paired with a playing flag, which starts false and changes only through
 * setPlaying.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class MusicModel implements Serializable {
    private String path;
    private boolean playing;

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
