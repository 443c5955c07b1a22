/*
 * Three mutable ints, roomId, roomType and tractStatus, each with a plain getter and setter. All
 * start at 0, so callers set them before their values mean anything.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class TrackUseServiceBean implements Serializable {
    private int roomId;
    private int roomType;
    private int tractStatus;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getTractStatus() {
        return tractStatus;
    }

    public void setTractStatus(int tractStatus) {
        this.tractStatus = tractStatus;
    }
}
