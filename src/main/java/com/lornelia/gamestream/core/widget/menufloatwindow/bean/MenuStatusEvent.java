package com.lornelia.gamestream.core.widget.menufloatwindow.bean;

/**
 * Posted on the EventBus with the result of the record-audio permission request.
 */
public class MenuStatusEvent {

    private boolean enabled;

    public MenuStatusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
