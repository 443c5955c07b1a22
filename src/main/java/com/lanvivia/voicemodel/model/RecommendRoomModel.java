/*
 * Holds a list of RoomInfo entries. Each entry carries its game as both a GameBean and a
 * game_name, plus a hot value, id, logo, name, type, status, tag string, owning UserBean and two
 * flags. All fields are read-only except is_fans, which setIs_fans updates in place on a listed
 * entry.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class RecommendRoomModel implements Serializable {
    private List<RoomInfo> list;

    public List<RoomInfo> getList() {
        return list;
    }

    public static class RoomInfo implements Serializable {
        /**
         * game and game_name are held separately, and nothing here keeps the name in step with the
         * GameBean.
         */
        private GameBean game;
        private String game_name;
        private int hotValue;
        private int id;
        private String logo;
        private String room_name;
        private int room_type;
        private int status;
        private String tag;
        private UserBean user;
        private boolean firstTag;
        /**
         * The only mutable field in RoomInfo; it starts false and changes through setIs_fans.
         */
        private boolean is_fans;

        public GameBean getGame() {
            return game;
        }

        public String getGame_name() {
            return game_name;
        }

        public int getHotValue() {
            return hotValue;
        }

        public int getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getRoom_name() {
            return room_name;
        }

        public int getRoom_type() {
            return room_type;
        }

        public int getStatus() {
            return status;
        }

        public String getTag() {
            return tag;
        }

        public UserBean getUser() {
            return user;
        }

        public boolean isFirstTag() {
            return firstTag;
        }

        public boolean isIs_fans() {
            return is_fans;
        }

        public void setIs_fans(boolean is_fans) {
            this.is_fans = is_fans;
        }
    }
}
