package com.obtaren.easdk.event;

import java.util.Map;

/**
 * Body of the alias request: the old and the new user ID, with the push tokens.
 */
public class UserAliasRequestBean {
    private String token;
    private String userId;
    private String newUserId;
    private Map<String, String> push;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNewUserId() {
        return newUserId;
    }

    public void setNewUserId(String newUserId) {
        this.newUserId = newUserId;
    }

    public Map<String, String> getPush() {
        return push;
    }

    public void setPush(Map<String, String> push) {
        this.push = push;
    }
}
