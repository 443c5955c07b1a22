/*
 * Immutable: every field is final and set once by the constructor, so an instance cannot change
 * after it is built and can be shared without copying.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

/** One gift to animate in the room: the gift, its effect, the sender and how many. */
public class GiftAnimModel implements Serializable {
    private final String giftName;
    private final String effectUrl;
    private final String senderId;
    private final String senderName;
    private final String senderIcon;
    /**
     * Stored as given, with no check that it is positive.
     */
    private final int count;
    private final boolean expensive;

    /**
     * Arguments go in field order; giftName through senderIcon are five Strings in a row, so
     * swapping two of them still compiles.
     */
    public GiftAnimModel(String giftName, String effectUrl, String senderId, String senderName, String senderIcon,
                         int count, boolean expensive) {
        this.giftName = giftName;
        this.effectUrl = effectUrl;
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderIcon = senderIcon;
        this.count = count;
        this.expensive = expensive;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderIcon() {
        return senderIcon;
    }

    public int getCount() {
        return count;
    }

    public boolean isExpensive() {
        return expensive;
    }
}
