/*
 * One banner: image, name, background color, click type, jump link, a share flag with its title,
 * text and icon, and a display rule. In this class only the ten-argument constructor sets the
 * fields; the empty one leaves null strings and zero ints, and there are no setters.
 */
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
    private String bg_color;

    public BannerBean() {
    }

    /**
     * The argument order differs from the field order: name, click type, link, image, color, then
     * share flag, text, icon, title and rule.
     */
    public BannerBean(String banner_name, int click_type, String jump_link, String banner_image, String bg_color,
                      int is_share, String share_desc, String share_icon, String share_title, int show_rule) {
        this.banner_name = banner_name;
        this.click_type = click_type;
        this.jump_link = jump_link;
        this.banner_image = banner_image;
        this.bg_color = bg_color;
        this.is_share = is_share;
        this.share_desc = share_desc;
        this.share_icon = share_icon;
        this.share_title = share_title;
        this.show_rule = show_rule;
    }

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
