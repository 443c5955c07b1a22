/*
 * Broad user record used by several models here. It holds identity strings (uid, userId, userName,
 * realName), profile strings, the level, intimacy, specialType and roomCrystal ints, an attached
 * ChatroomInfos.ChatRoomInfo, two follow flags and two FansInfo objects. Most fields are
 * read-only. avatar, level, realName, uid, in_my_attention_list and roomCrystal have setters, so
 * callers can patch a loaded user in place. FansInfo in turn nests FansGroup with its own level.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class UserBean implements Serializable {
    /**
     * attention and fans share the FansInfo type, and each is filled and read on its own.
     */
    private UserBean.FansInfo attention;
    private String avatar;
    private String birth_city;
    private String game_signature;
    private String header_frame;
    private String imgUrl;
    /**
     * Separate from FansInfo.intimacy; nothing here keeps the two equal.
     */
    private int intimacy;
    private int level;
    private String product_info_name;
    private String realName;
    private String rongyunToken;
    private ChatroomInfos.ChatRoomInfo room;
    private String sexStr;
    private int specialType;
    /**
     * uid and userId are separate strings; setUid changes only uid, leaving userId and getUserId
     * untouched.
     */
    private String uid;
    private String userId;
    private String userName;
    /**
     * fansGroup is a boolean, while FansInfo.isFansGroup is an int, and the two are not linked
     * here.
     */
    private boolean fansGroup;
    private boolean in_my_attention_list;
    private UserBean.FansInfo fans;
    /**
     * setRoomCrystal overwrites this directly, so any int, negative included, is stored as given.
     */
    private int roomCrystal;

    public UserBean.FansInfo getAttention() {
        return attention;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirth_city() {
        return birth_city;
    }

    public String getGame_signature() {
        return game_signature;
    }

    public String getHeader_frame() {
        return header_frame;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getProduct_info_name() {
        return product_info_name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRongyunToken() {
        return rongyunToken;
    }

    public ChatroomInfos.ChatRoomInfo getRoom() {
        return room;
    }

    public String getSexStr() {
        return sexStr;
    }

    public int getSpecialType() {
        return specialType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isFansGroup() {
        return fansGroup;
    }

    public boolean isIn_my_attention_list() {
        return in_my_attention_list;
    }

    public void setIn_my_attention_list(boolean in_my_attention_list) {
        this.in_my_attention_list = in_my_attention_list;
    }

    public UserBean.FansInfo getFans() {
        return fans;
    }

    public int getRoomCrystal() {
        return roomCrystal;
    }

    public void setRoomCrystal(int roomCrystal) {
        this.roomCrystal = roomCrystal;
    }

    /**
     * Holds mutable isFansGroup and intimacy ints and a read-only FansGroup; setIntimacy replaces
     * the value rather than adding to it.
     */
    public static class FansInfo implements Serializable {
        private int isFansGroup;
        private int intimacy;
        private FansGroup group;

        public int getIsFansGroup() {
            return isFansGroup;
        }

        public void setIsFansGroup(int isFansGroup) {
            this.isFansGroup = isFansGroup;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }

        public FansGroup getGroup() {
            return group;
        }

        /**
         * Innermost level holder; it reads 0 when no group was set.
         */
        public static class FansGroup implements Serializable {
            private int level;

            public int getLevel() {
                return level;
            }
        }
    }
}
