package com.lanvivia.voicemodel.live.player;

/**
 * States of a live player and the status report it gives its listener.
 */
public class PlayerStatus {

    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int PLAYING = 2;
    public static final int PAUSED = 3;
    public static final int ENDED = 4;
    public static final int ERROR = 5;

    public static class StatusInfo {
        public final int status;
        public final String url;

        public StatusInfo(int status, String url) {
            this.status = status;
            this.url = url;
        }
    }
}
