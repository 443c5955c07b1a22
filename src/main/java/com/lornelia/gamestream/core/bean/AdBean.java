/*
 * Read-only ad record with no constructor or setters, so values arrive only through
 * reflection-based filling such as Gson; a string absent from the source stays null.
 */
package com.lornelia.gamestream.core.bean;

/**
 * 游戏内广告
 */
public class AdBean implements INoProguard {
    private String id;
    private String title;
    private String img;
    private String url;
    private String tip;
    private String mode_id;
    private String content_id;
    /**
     * A primitive int, so when it is unset it reads as 0 rather than null.
     */
    private int show_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTip() {
        return tip;
    }

    public String getMode_id() {
        return mode_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public int getShow_time() {
        return show_time;
    }
}
