package com.lornelia.cloud.bean;

import java.util.List;

/**
 * Result of the check before a game of the block platform starts: a status code (200 go ahead),
 * the page to open for code 108, and the game's postfixes.
 */
public class FangkuaiCheckBean {
    private int code;
    private String url;
    private GameInfo gameInfo;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public static class GameInfo {
        private List<String> game_postfix;

        public List<String> getGame_postfix() {
            return game_postfix;
        }
    }
}
