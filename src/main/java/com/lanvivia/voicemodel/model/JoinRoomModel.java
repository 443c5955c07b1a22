/*
 * Holds two read-only flags, chat effect and free gift, and both read false when never set.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class JoinRoomModel implements Serializable {
    private boolean hasChatEffect;
    private boolean hasFreeGift;

    public boolean isHasChatEffect() {
        return hasChatEffect;
    }

    public boolean isHasFreeGift() {
        return hasFreeGift;
    }
}
