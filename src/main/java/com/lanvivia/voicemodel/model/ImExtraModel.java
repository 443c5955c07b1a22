/*
 * Carries extra display data attached to a chat message header, such as level, avatar, bubble and
 * colour settings, a name plate, gift name and count, admin and manager flags, and rich level. The
 * constructor sets only the avatar and level; every other field keeps its default until a setter
 * changes it.
 */
package com.lanvivia.voicemodel.model;

/**
 * 信息抬头额外信息
 */
public class ImExtraModel {

    private int level;
    private String avatar;
    private boolean isBubble;
    /**
     * The three colour and plate strings start empty rather than null, so their getters return
     * non-null unless a setter is passed null.
     */
    private String skColor = "";
    private String bgColor = "";
    private String namePlate = "";
    /**
     * Starts as null, unlike the string fields above, and is independent of the isBubble flag.
     */
    private String strBubble;

    /**
     * An int rather than a boolean, unlike the full flag in the GiftInfo model.
     */
    private int full;

    private String giftName;
    private int count;

    private int admin;

    private int giftFlag;
    private int status;

    private boolean superManager;

    private int richLevel;

    /**
     * Leaves full, count, admin, giftFlag, status and richLevel at 0, superManager and isBubble at
     * false, and giftName and strBubble at null.
     */
    public ImExtraModel(String avatar, int level) {
        this.avatar = avatar;
        this.level = level;
    }

    public int getAdmin() {
        return admin;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getCount() {
        return count;
    }

    public int getFull() {
        return full;
    }

    public int getGiftFlag() {
        return giftFlag;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getLevel() {
        return level;
    }

    public String getNamePlate() {
        return namePlate;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public String getSkColor() {
        return skColor;
    }

    public int getStatus() {
        return status;
    }

    public String getStrBubble() {
        return strBubble;
    }

    public boolean isBubble() {
        return isBubble;
    }

    public boolean isSuperManager() {
        return superManager;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Writes the isBubble field; the matching getter is isBubble().
     */
    public void setBubble(boolean bubble) {
        isBubble = bubble;
    }

    /**
     * Returns this so count and gift name can be set in one chain; the other setters return void.
     */
    public ImExtraModel setCount(int count) {
        this.count = count;
        return this;
    }

    public void setFull(int full) {
        this.full = full;
    }

    public void setGiftFlag(int giftFlag) {
        this.giftFlag = giftFlag;
    }

    public ImExtraModel setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNamePlate(String namePlate) {
        this.namePlate = namePlate;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setSkColor(String skColor) {
        this.skColor = skColor;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStrBubble(String strBubble) {
        this.strBubble = strBubble;
    }

    public void setSuperManager(boolean superManager) {
        this.superManager = superManager;
    }
}
