/*
 * Holds one ad's title, target address and image, plus a clicked flag that the ad dialog sets on a
 * tap. The three-argument constructor fills the text fields. The empty constructor leaves every
 * field null, 0 or false for the setters to fill.
 */
package com.lornelia.cloud.util.addialog.bean;

/**
 * One ad of the ad dialog: its title, the address it leads to and its image.
 */
public class AdInfo {
    private String title;
    private String url;
    private String activityImg;
    private int activityImgId;
    private boolean clicked;

    public AdInfo() {
    }

    public AdInfo(String title, String url, String activityImg) {
        this.title = title;
        this.url = url;
        this.activityImg = activityImg;
    }

    public String getTitle() {
        // Only the title is turned from null into ""; getUrl and getActivityImg can still return
        // null.
        return title == null ? "" : title;
    }

    public String getUrl() {
        return url;
    }

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public int getActivityImgId() {
        return activityImgId;
    }

    public void setActivityImgId(int activityImgId) {
        this.activityImgId = activityImgId;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
