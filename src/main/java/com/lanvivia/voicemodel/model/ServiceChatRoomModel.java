/*
 * Holds a list of RoomInfo entries. Each has a hot value, a recommendation int, a name, a type, a
 * nested TagInfo holding a tag name, an owning UserBean and three booleans. Nothing has a setter,
 * so unset values stay at 0, null or false.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class ServiceChatRoomModel implements Serializable {
    private List<RoomInfo> list;

    public List<RoomInfo> getList() {
        return list;
    }

    public static class RoomInfo implements Serializable {
        private int hotValue;
        /**
         * An int rather than a boolean, unlike the three flags below, so callers compare its value
         * themselves.
         */
        private int is_recommended;
        private String room_name;
        private int room_type;
        private TagInfo tag;
        private UserBean user;
        private boolean attention;
        private boolean is_super_redEnvelope;
        private boolean redEnvelope;

        public int getHotValue() {
            return hotValue;
        }

        public int getIs_recommended() {
            return is_recommended;
        }

        public String getRoom_name() {
            return room_name;
        }

        public int getRoom_type() {
            return room_type;
        }

        public TagInfo getTag() {
            return tag;
        }

        public UserBean getUser() {
            return user;
        }

        public boolean isAttention() {
            return attention;
        }

        public boolean isIs_super_redEnvelope() {
            return is_super_redEnvelope;
        }

        public boolean isRedEnvelope() {
            return redEnvelope;
        }

        /**
         * The tag is a nested object here, while RecommendRoomModel.RoomInfo keeps it as a plain
         * string.
         */
        public static class TagInfo implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
