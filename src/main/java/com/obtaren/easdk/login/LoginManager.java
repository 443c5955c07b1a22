package com.obtaren.easdk.login;

/**
 * The token the server gave in the config; every request carries it.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private volatile String token;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
