/*
 * Describes one ad: a picture, a title, a click_type and two target addresses, click_url and
 * client_click_url. Only title has a setter, so it alone can be changed after the object is
 * filled.
 */
package com.lornelia.cloud.bean;

public class ServiceInfoAd {
    private String click_type;
    private String click_url;
    private String client_click_url;
    private String pic_url;
    private String title;

    public String getClick_type() {
        return click_type;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getClient_click_url() {
        return client_click_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
