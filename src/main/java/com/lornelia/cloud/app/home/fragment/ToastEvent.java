package com.lornelia.cloud.app.home.fragment;

/**
 * Posted on EventBus for the home tab to show the message as a toast.
 */
public class ToastEvent {

    private final String message;

    public ToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
