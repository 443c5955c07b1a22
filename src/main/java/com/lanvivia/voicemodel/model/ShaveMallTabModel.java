/*
 * Tab entry whose name, number and select are all mutable. number is held as a String. select
 * starts false and changes only when a caller sets it.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class ShaveMallTabModel implements Serializable {
    private String name;
    private String number;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
