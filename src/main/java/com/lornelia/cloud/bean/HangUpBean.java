/*
 * Holds a selectable option with a name, a description and a selected flag, all of which are
 * settable.
 */
package com.lornelia.cloud.bean;

public class HangUpBean {
    /**
     * Starts as false until setSelect(true) is called.
     */
    private boolean select;
    private String des;
    private String name;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
