/*
 * Holds two String-to-String maps, gameRoomNum and gameUserNum; each getter returns the map
 * itself, so changes made through it change this object.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.Map;

public class GameLiveBean implements Serializable {
    private Map<String,String> gameRoomNum;
    private Map<String,String> gameUserNum;

    public Map<String,String> getGameRoomNum() {
        return gameRoomNum;
    }

    public Map<String,String> getGameUserNum() {
        return gameUserNum;
    }
}
