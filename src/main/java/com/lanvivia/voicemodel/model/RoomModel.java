/*
 * Carries a room's GameBean and ChatroomInfos.ChatRoomInfo, both read-only, plus four boolean
 * flags that start false. The flag setters return this so they can be chained; for example,
 * model.setBubble(true).setCreateRoom(false) updates both flags on the same instance.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class RoomModel implements Serializable {
    private GameBean game;
    private ChatroomInfos.ChatRoomInfo room;
    private boolean bubble;
    private boolean createRoom;
    private boolean freeEnable;
    private boolean fromSecret;

    public GameBean getGame() {
        return game;
    }

    public ChatroomInfos.ChatRoomInfo getRoom() {
        return room;
    }

    public boolean isBubble() {
        return bubble;
    }

    /**
     * Fluent setter that returns this rather than void, so java.beans introspection, which expects
     * void setters, will not treat it as a property setter.
     */
    public RoomModel setBubble(boolean bubble) {
        this.bubble = bubble;
        return this;
    }

    public boolean isCreateRoom() {
        return createRoom;
    }

    public RoomModel setCreateRoom(boolean createRoom) {
        this.createRoom = createRoom;
        return this;
    }

    public boolean isFreeEnable() {
        return freeEnable;
    }

    public RoomModel setFreeEnable(boolean freeEnable) {
        this.freeEnable = freeEnable;
        return this;
    }

    public boolean isFromSecret() {
        return fromSecret;
    }

    public RoomModel setFromSecret(boolean fromSecret) {
        this.fromSecret = fromSecret;
        return this;
    }
}
