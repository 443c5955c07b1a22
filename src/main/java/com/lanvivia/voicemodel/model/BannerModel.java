/*
 * A banner entry with an id, image link, name, target link and link type; only the id can be set.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

/**
 * Serializable, so it can be put into an Intent extra or a Bundle.
 */
public class BannerModel implements Serializable {
    private int id;
    private String img_url;
    private String name;
    private String url;
    private int url_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getUrl_type() {
        return url_type;
    }
}
