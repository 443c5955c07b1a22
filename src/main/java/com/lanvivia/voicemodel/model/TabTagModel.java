/*
 * A read-only int id with a mutable select flag, which stays false until setSelect changes it.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class TabTagModel implements Serializable {
    private int id;
    private boolean select;

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
