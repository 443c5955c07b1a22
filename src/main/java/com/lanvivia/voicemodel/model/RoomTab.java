/*
 * Two read-only strings, name and sign, each null until set.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class RoomTab implements Serializable {
    private String name;
    private String sign;

    public String getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }
}
