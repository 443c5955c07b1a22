/*
 * Holds a tip's title and url, both settable, and a read-only vip_status string whose values this
 * class does not define.
 */
package com.lornelia.cloud.bean;

public class TipBeanData {
    private String title;
    private String url;
    private String vip_status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVip_status() {
        return vip_status;
    }
}
