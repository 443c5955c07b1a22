/*
 * Fully mutable manager entry that ties a room_id to a user. The user is held both as a UserBean
 * and as a long user_id, plus a FansInfo. Nothing links user_id to the UserBean's ids, so callers
 * must keep the two consistent when using the setters.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class VoiceManagerModel implements Serializable {
    /**
     * A boxed Integer, so it can be null, unlike the primitive ints.
     */
    private Integer id;
    private int room_id;
    private UserBean.FansInfo fans;
    private UserBean user;
    private long user_id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public UserBean.FansInfo getFans() {
        return fans;
    }

    public void setFans(UserBean.FansInfo fans) {
        this.fans = fans;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
