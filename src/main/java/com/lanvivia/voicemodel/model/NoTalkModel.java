package com.lanvivia.voicemodel.model;

import java.io.Serializable;

/** A group mute: the group, the muted user and how long, in minutes. */
public class NoTalkModel implements Serializable {
    private String targetId;
    private int duration;
    private String userId;

    public NoTalkModel(String targetId, int duration, String userId) {
        this.targetId = targetId;
        this.duration = duration;
        this.userId = userId;
    }
}
