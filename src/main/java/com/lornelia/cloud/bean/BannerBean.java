package com.lornelia.cloud.bean;

public class BannerBean {
    private String banner_image;
    private String banner_name;
    private int click_type;
    private int is_share;
    private String jump_link;
    private String share_desc;
    private String share_icon;
    private String share_title;
    private int show_rule;

    public String getBanner_image() {
        return banner_image;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public int getClick_type() {
        return click_type;
    }

    public int getIs_share() {
        return is_share;
    }

    public String getJump_link() {
        return jump_link;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_title() {
        return share_title;
    }

    public int getShow_rule() {
        return show_rule;
    }
}
