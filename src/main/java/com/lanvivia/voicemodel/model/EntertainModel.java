/*
 * Holds one page of a paged room list, with each room's details, the user who owns it, its tag and
 * its group-entertainment link. Room, Entertainment and TagModel are non-static inner classes, so
 * each instance belongs to an enclosing EntertainModel. The class only stores values: no method
 * checks, derives or links one field to another.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class EntertainModel {
    /**
     * Page number exactly as set; nothing here checks it against total or the size of data.
     */
    private int current_page;
    /**
     * May be null when no list has been set; callers should check before iterating.
     */
    private List<Room> data;
    /**
     * Separate from data.size(): for example total 57 with a data list of 20 entries is a valid
     * state, and nothing here recomputes one from the other.
     */
    private int total;

    public int getCurrent_page() {
        return current_page;
    }

    public List<Room> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<Room> data) {
        this.data = data;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Non-static inner class, so Java code must create it through an outer instance, as outer.new
     * Room(), and each Room keeps a reference to that outer object.
     */
    public class Room {
        private String audio_tag;
        private int battle_status;
        /**
         * The nested game object sits next to the flat game_id and game_name fields; no setter
         * keeps the two in step, so they can disagree.
         */
        private GameBean game;
        private int game_id;
        private String game_name;
        private int hotValue;
        private int id;
        /**
         * A String rather than a boolean, so any yes/no check on it must compare text, and a null
         * value must be handled.
         */
        private String is_redEnvelop;
        private String logo;
        private int platform;
        private int replay_status;
        /**
         * Typed by the inner Entertainment class below, which carries a room_id of its own that
         * nothing compares with this room's id.
         */
        private Entertainment roomGroupEntertainment;
        private String room_name;
        private int room_sub_type;
        private int room_type;
        private int start_game_id;
        private String start_game_name;
        private int status;
        /**
         * Uses the inner TagModel below, which also has a room_id and a status that are
         * independent of this room's fields.
         */
        private TagModel tag;
        /**
         * The user object and the flat user_id and user_name fields are set separately, and
         * nothing ties them together.
         */
        private UserBean user;
        private int user_id;
        private String user_name;
        /**
         * Starts as false and changes only through setFirstTag.
         */
        private boolean firstTag;

        public String getAudio_tag() {
            return audio_tag;
        }

        public int getBattle_status() {
            return battle_status;
        }

        public GameBean getGame() {
            return game;
        }

        public int getGame_id() {
            return game_id;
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

        public String getIs_redEnvelop() {
            return is_redEnvelop;
        }

        public String getLogo() {
            return logo;
        }

        public int getPlatform() {
            return platform;
        }

        public int getReplay_status() {
            return replay_status;
        }

        public Entertainment getRoomGroupEntertainment() {
            return roomGroupEntertainment;
        }

        public String getRoom_name() {
            return room_name;
        }

        public int getRoom_sub_type() {
            return room_sub_type;
        }

        public int getRoom_type() {
            return room_type;
        }

        public int getStart_game_id() {
            return start_game_id;
        }

        public String getStart_game_name() {
            return start_game_name;
        }

        public int getStatus() {
            return status;
        }

        public TagModel getTag() {
            return tag;
        }

        public UserBean getUser() {
            return user;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public boolean isFirstTag() {
            return firstTag;
        }

        public void setAudio_tag(String audio_tag) {
            this.audio_tag = audio_tag;
        }

        public void setBattle_status(int battle_status) {
            this.battle_status = battle_status;
        }

        public void setFirstTag(boolean firstTag) {
            this.firstTag = firstTag;
        }

        public void setGame(GameBean game) {
            this.game = game;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setHotValue(int hotValue) {
            this.hotValue = hotValue;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_redEnvelop(String is_redEnvelop) {
            this.is_redEnvelop = is_redEnvelop;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setReplay_status(int replay_status) {
            this.replay_status = replay_status;
        }

        public void setRoomGroupEntertainment(Entertainment roomGroupEntertainment) {
            this.roomGroupEntertainment = roomGroupEntertainment;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public void setRoom_sub_type(int room_sub_type) {
            this.room_sub_type = room_sub_type;
        }

        public void setRoom_type(int room_type) {
            this.room_type = room_type;
        }

        public void setStart_game_id(int start_game_id) {
            this.start_game_id = start_game_id;
        }

        public void setStart_game_name(String start_game_name) {
            this.start_game_name = start_game_name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTag(TagModel tag) {
            this.tag = tag;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }

    /**
     * Also a non-static inner class that needs an enclosing EntertainModel; it holds a
     * description, a room id and a URL string.
     */
    public class Entertainment {
        private String description;
        private int room_id;
        private String url;

        public String getDescription() {
            return description;
        }

        public int getRoom_id() {
            return room_id;
        }

        public String getUrl() {
            return url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Inner tag record with its own id, room_id, status and url, each set independently through
     * plain setters.
     */
    public class TagModel {
        private int id;
        private int room_id;
        private int status;
        private String url;

        public int getId() {
            return id;
        }

        public int getRoom_id() {
            return room_id;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }


        public void setId(int id) {
            this.id = id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
