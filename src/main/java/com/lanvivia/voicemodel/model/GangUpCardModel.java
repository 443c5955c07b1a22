/*
 * A card with an avatar, game id and name, a nickname and a remark, all read-only; its own id is
 * an int while game_id is text.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class GangUpCardModel implements Serializable {
    private String avatar;
    private String game_id;
    private String game_name;
    private int id;
    private String nickname;
    private String remark;

    public String getAvatar() {
        return avatar;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }
}
