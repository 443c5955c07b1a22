/*
 * A gift with its crystal value, image link, name and number, all read-only.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class GiftInfo2 implements Serializable {
    private int crystal;
    private String imgUrl;
    private String name;
    private int num;

    public int getCrystal() {
        return crystal;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }
}
