/*
 * Carries only a numeric id, with a getter and no setter.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class GiftGroupConfigModel implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}
