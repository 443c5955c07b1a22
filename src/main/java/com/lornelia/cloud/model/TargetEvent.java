package com.lornelia.cloud.model;

/**
 * A link the app was started with, routed once the home screen is up.
 */
public class TargetEvent {
    private final String target;

    public TargetEvent(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
}
