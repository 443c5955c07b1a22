/*
 * Data for an announcement dialog: title, text and image, a label and a click action (type and
 * subject) for each of its OK and cancel buttons, and a share flag. Only title and content can
 * change after creation; the other fields have getters alone.
 */
package com.lornelia.cloud.bean;

public class AnnouncementInfo {
    /**
     * Left false when never assigned, just as each unassigned string stays null.
     */
    private boolean share;
    private String actionCancelStr;
    private String actionOkStr;
    private String clickActionCancelSubject;
    private String clickActionCancelType;
    private String clickActionOkSubject;
    private String clickActionOkType;
    private String content;
    private String imageUrl;
    private String title;

    public boolean isShare() {
        return share;
    }

    public String getActionCancelStr() {
        return actionCancelStr;
    }

    public String getActionOkStr() {
        return actionOkStr;
    }

    public String getClickActionCancelSubject() {
        return clickActionCancelSubject;
    }

    public String getClickActionCancelType() {
        return clickActionCancelType;
    }

    public String getClickActionOkSubject() {
        return clickActionOkSubject;
    }

    public String getClickActionOkType() {
        return clickActionOkType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
