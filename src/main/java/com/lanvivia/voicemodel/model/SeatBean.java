/*
 * One seat's state: an index plus lock and mute as ints, the occupant's id, name and avatar, a
 * header_frame string and pkCrystal. All fields are read-only. pkCrystal is a String, not a
 * number, so numeric use needs parsing.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class SeatBean implements Serializable {
    private String header_frame;
    private int lock;
    private int mute;
    private String pkCrystal;
    private int seatIndex;
    private String userAvatar;
    private String userId;
    private String userName;

    public String getHeader_frame() {
        return header_frame;
    }

    public int getLock() {
        return lock;
    }

    public int getMute() {
        return mute;
    }

    public String getPkCrystal() {
        return pkCrystal;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
