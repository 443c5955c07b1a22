/*
 * A list of chat rooms, each a ChatRoomInfo with its owner, type codes, game, background and
 * texts. Only the replay status and the start game id can be changed after it is built.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class ChatroomInfos implements Serializable {
    private List<ChatRoomInfo> list;

    /**
     * Returns the stored list itself, not a copy, so edits to it change this object.
     */
    public List<ChatRoomInfo> getList() {
        return list;
    }

    public static class ChatRoomInfo implements Serializable {
        private int roomId;
        private String roomName;
        private UserBean owner;
        private int replay_status;
        /**
         * Read by both getRoom_type and getRoomType, which return the same value.
         */
        private int room_type;
        private int room_sub_type;
        private String background;
        private int gameId;
        private String gameName;
        private String logo;
        private String notice;
        private String proclamation;
        /**
         * startGameId and startGameName are kept apart from gameId and gameName; setStartGameId
         * changes only the id, so the name can fall out of step with it.
         */
        private int startGameId;
        private String startGameName;

        public int getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public UserBean getOwner() {
            return owner;
        }

        public int getReplay_status() {
            return replay_status;
        }

        /**
         * Stores the given int with no check of its range.
         */
        public void setReplay_status(int replay_status) {
            this.replay_status = replay_status;
        }

        public int getRoom_type() {
            return room_type;
        }

        public int getRoomType() {
            return room_type;
        }

        public int getRoom_sub_type() {
            return room_sub_type;
        }

        public String getBackground() {
            return background;
        }

        public int getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getLogo() {
            return logo;
        }

        public String getNotice() {
            return notice;
        }

        public String getProclamation() {
            return proclamation;
        }

        public int getStartGameId() {
            return startGameId;
        }

        public void setStartGameId(int startGameId) {
            this.startGameId = startGameId;
        }

        public String getStartGameName() {
            return startGameName;
        }
    }
}
