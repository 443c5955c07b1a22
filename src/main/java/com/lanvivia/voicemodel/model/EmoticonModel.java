/*
 * An emoticon with its name and two image links, d_img and s_img, each returned as stored.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class EmoticonModel implements Serializable {
    private String d_img;
    private String name;
    private String s_img;

    public String getD_img() {
        return d_img;
    }

    public String getName() {
        return name;
    }

    public String getS_img() {
        return s_img;
    }
}
