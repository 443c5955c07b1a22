package com.lanvivia.voicemodel.live.player;

/**
 * Plays a live stream by its URL into the view the player was made with.
 */
public interface LivePlayer {

    void setListener(LiveEventListener listener);

    void play(String url);

    void pause();

    void resume();

    void stop();

    void destroy();

    int getStatus();
}
