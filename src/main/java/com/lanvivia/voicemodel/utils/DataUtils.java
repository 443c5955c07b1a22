/*
 * One process-wide instance gathers the create-room fields step by step into a single BuildData,
 * whose public snake_case fields form the request body; the user bean is kept beside it but is not
 * part of that body.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.model.UserBean;

/**
 * Holds the fields of the room being built until the create request is sent.
 */
public class DataUtils {
    private static final DataUtils INSTANCE = new DataUtils();
    /**
     * data() hands out this same object and the setters write into it, so values set earlier
     * persist across calls until their fields are overwritten.
     */
    private BuildData data = new BuildData();
    private UserBean userBean;

    public static DataUtils INSTANCE() {
        return INSTANCE;
    }

    public BuildData data() {
        return data;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setRoomCover(String cover) {
        data.room_cover = cover;
    }

    public void setGameId(int gameId) {
        data.game_id = gameId;
    }

    public void setRoomName(String roomName) {
        data.room_name = roomName;
    }

    public void setAudioTag(String audioTag) {
        data.audio_tag = audioTag;
    }

    public void setStartGameId(int startGameId) {
        data.start_game_id = startGameId;
    }

    /** The create-room request body. */
    public static class BuildData {
        public String room_cover;
        public int game_id;
        public String room_name;
        public String audio_tag;
        public int start_game_id;
        /**
         * type has no DataUtils setter; it is set on the BuildData itself through setType.
         */
        public String type;

        public void setType(String type) {
            this.type = type;
        }
    }
}
