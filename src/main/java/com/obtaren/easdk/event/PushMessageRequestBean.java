package com.obtaren.easdk.event;

import java.util.Map;

/**
 * Body of the push token upload.
 */
public class PushMessageRequestBean {
    private String token;
    private String userId;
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

    public Map<String, String> getPush() {
        return push;
    }

    public void setPush(Map<String, String> push) {
        this.push = push;
    }
}
