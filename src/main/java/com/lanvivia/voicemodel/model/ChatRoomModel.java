/*
 * Holds a piece of chat room text and its type code, both read-only.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class ChatRoomModel implements Serializable {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
