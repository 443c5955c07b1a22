/*
 * Serializable model with one private int, yundou, readable through a getter and never set here.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class YundouModel implements Serializable {
    private int yundou;

    public int getYundou() {
        return yundou;
    }
}
