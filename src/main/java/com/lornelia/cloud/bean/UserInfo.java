/*
 * Holds a user's profile in one object: text fields for avatar, names, phone, city, points and
 * growth value, and int fields for is_identify, preSell, vipGrade, qq_bind and wx_bind. Only
 * avatar, game_signature, gender, nickname, points, preSell, uname and vipGrade have setters, so
 * just those can be changed locally after the object is filled; the rest keep what was filled in.
 */
package com.lornelia.cloud.bean;

public class UserInfo {
    private String avatar;
    private String birth_city;
    private String ext;
    private String game_signature;
    private String gender;
    /**
     * Growth value is text, not a number; comparing or adding it needs parsing, with null
     * possible.
     */
    private String growUpValue;
    private String isHead_frame;
    /**
     * An int rather than a boolean; this class defines no meaning for its values, and it reads 0
     * when never filled.
     */
    private int is_identify;
    private String nickname;
    private String phone;
    /**
     * Points reads as a number but is stored as text, so arithmetic on it must parse first and
     * handle null or non-numeric values.
     */
    private String points;
    private int preSell;
    /**
     * An int flag like wx_bind, not a boolean; callers compare it against values the class itself
     * does not name.
     */
    private int qq_bind;
    private String qq_nickname;
    private String uname;
    /**
     * Defaults to 0 when not filled, which callers cannot tell apart from a real grade of 0.
     */
    private int vipGrade;
    private int wx_bind;
    private String wx_nickname;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirth_city() {
        return birth_city;
    }

    public String getExt() {
        return ext;
    }

    public String getGame_signature() {
        return game_signature;
    }

    public void setGame_signature(String game_signature) {
        this.game_signature = game_signature;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGrowUpValue() {
        return growUpValue;
    }

    public String getIsHead_frame() {
        return isHead_frame;
    }

    public int getIs_identify() {
        return is_identify;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public int getPreSell() {
        return preSell;
    }

    public void setPreSell(int preSell) {
        this.preSell = preSell;
    }

    public int getQq_bind() {
        return qq_bind;
    }

    public String getQq_nickname() {
        return qq_nickname;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    public int getWx_bind() {
        return wx_bind;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }
}
