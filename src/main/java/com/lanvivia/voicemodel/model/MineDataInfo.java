/*
 * Three read-only int counters, attention, crystal and fans; with no setters, each stays zero
 * unless filled reflectively.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class MineDataInfo implements Serializable {
    private int attention;
    private int crystal;
    private int fans;

    public int getAttention() {
        return attention;
    }

    public int getCrystal() {
        return crystal;
    }

    public int getFans() {
        return fans;
    }
}
