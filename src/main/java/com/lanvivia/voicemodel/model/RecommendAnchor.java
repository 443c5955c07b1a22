/*
 * Read-only trio of a game_id string, an int id and a room_name; game_id is a String while id is
 * an int.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class RecommendAnchor implements Serializable {
    private String game_id;
    private int id;
    private String room_name;

    public String getGame_id() {
        return game_id;
    }

    public int getId() {
        return id;
    }

    public String getRoom_name() {
        return room_name;
    }
}
