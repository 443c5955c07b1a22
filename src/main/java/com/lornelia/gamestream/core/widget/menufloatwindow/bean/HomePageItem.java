package com.lornelia.gamestream.core.widget.menufloatwindow.bean;

/**
 * One home-page shortcut slot, stored as JSON. An empty slot has empty text and type 0.
 */
public class HomePageItem {

    private int type;
    private int iconRes;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
