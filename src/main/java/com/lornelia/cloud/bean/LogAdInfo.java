package com.lornelia.cloud.bean;

/**
 * One shown ad in the ad-click log: whether it was clicked (1) or not (0), its title, the
 * member's phone (empty for others) and its link.
 */
public class LogAdInfo {
    private final int is_click;
    private final String title;
    private final String phone;
    private final String url;

    public LogAdInfo(int isClick, String title, String phone, String url) {
        this.is_click = isClick;
        this.title = title;
        this.phone = phone;
        this.url = url;
    }
}
