package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * The user's current like (type 1) or step (type 2) state of a keyboard.
 */
public class LikeOrStepStatus {
    private int type;
    private int status;

    public LikeOrStepStatus() {
    }

    public LikeOrStepStatus(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
