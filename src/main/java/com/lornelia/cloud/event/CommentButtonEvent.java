package com.lornelia.cloud.event;

/**
 * Whether the comment button shows, from the switch-control settings.
 */
public class CommentButtonEvent {
    private final boolean show;

    public CommentButtonEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
