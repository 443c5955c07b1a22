package com.lornelia.cloud.bean;

/**
 * The host recommended for a live voice room: the cover shown and the room to enter.
 */
public class Anchor {
    private String cover;
    private int room_id;

    public String getCover() {
        return cover;
    }

    public int getRoom_id() {
        return room_id;
    }
}
