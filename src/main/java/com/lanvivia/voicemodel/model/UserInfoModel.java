/*
 * Profile snapshot. It holds the anchor_level and rich_level ints, attention and fans counts, an
 * avatar, a city, a signature, a header_frame, a real name, sex text, a tags array, a userId, a
 * vip_grade string and a BannerModel nameplate. Only myAttention can change, through
 * setMyAttention. Everything else keeps what was loaded, with 0, null or false when absent.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class UserInfoModel implements Serializable {
    private int anchor_level;
    private int attention;
    private String avatar;
    private String birth_city;
    private int fans;
    private String game_signature;
    private String header_frame;
    private BannerModel nameplate;
    private String product_info_name;
    private String realname;
    private int rich_level;
    private String sexStr;
    /**
     * getTags returns this same array, not a copy, so writes into the returned array change the
     * model.
     */
    private String[] tags;
    private String userId;
    /**
     * A String here, while both level fields above are ints.
     */
    private String vip_grade;
    private boolean myAttention;

    public int getAnchor_level() {
        return anchor_level;
    }

    public int getAttention() {
        return attention;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth_city() {
        return birth_city;
    }

    public int getFans() {
        return fans;
    }

    public String getGame_signature() {
        return game_signature;
    }

    public String getHeader_frame() {
        return header_frame;
    }

    public BannerModel getNameplate() {
        return nameplate;
    }

    public String getProduct_info_name() {
        return product_info_name;
    }

    public String getRealname() {
        return realname;
    }

    public int getRich_level() {
        return rich_level;
    }

    public String getSexStr() {
        return sexStr;
    }

    public String[] getTags() {
        return tags;
    }

    public String getUserId() {
        return userId;
    }

    public String getVip_grade() {
        return vip_grade;
    }

    public boolean isMyAttention() {
        return myAttention;
    }

    public void setMyAttention(boolean myAttention) {
        this.myAttention = myAttention;
    }
}
