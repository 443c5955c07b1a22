package com.lornelia.cloud.bean;

/**
 * The notice of a game's detail page: a title, a subhead and the text.
 */
public class Announcement {
    private String title;
    private String subhead;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getContent() {
        return content;
    }
}
