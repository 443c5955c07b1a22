/*
 * Pairs an app key with a nested config that carries a username. Both objects are filled once
 * through their constructors and are only read afterwards, since neither class has setters.
 */
package com.lornelia.gamestream.core.bean;

/**
 * 第三方游戏登录配置
 */
public class ThirdPartyGame implements INoProguard {
    private String app_key;
    private GameConfig config;

    public ThirdPartyGame(String app_key, GameConfig config) {
        this.app_key = app_key;
        this.config = config;
    }

    public String getApp_key() {
        return app_key;
    }

    public GameConfig getConfig() {
        return config;
    }

    /**
     * Holds only the username and is reached through getConfig().getUsername().
     */
    public static class GameConfig implements INoProguard {
        private String username;

        public GameConfig(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }
    }
}
