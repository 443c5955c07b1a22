package com.obtaren.easdk.event;

import java.util.List;

/**
 * Body of the subscribe, trigger, banner and event upload requests.
 */
public class TriggerEventRequestBean {
    private String token;
    private String userId;
    private boolean newUser;
    private List<EventBean> events;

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

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public List<EventBean> getEvents() {
        return events;
    }

    public void setEvents(List<EventBean> events) {
        this.events = events;
    }
}
