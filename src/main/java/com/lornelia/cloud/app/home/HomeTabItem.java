/*
 * Holds the data for one home tab: title, position, an extra value, an optional menu entry, a
 * serializable payload and a visible flag. Fields a constructor leaves out keep their defaults, so
 * visible is false and menu is null unless they are given.
 */
package com.lornelia.cloud.app.home;

import com.lornelia.cloud.bean.TabMenuBean;

import java.io.Serializable;

public class HomeTabItem {
    private String title;
    /**
     * Typed Object so it can hold any value; setPosition stores an int, which is boxed to Integer.
     */
    private Object position;
    private Object extra;
    /**
     * When set, HomeViewPagerAdapter builds the tab from the menu's click type and jump link
     * instead of from the tab's index.
     */
    private TabMenuBean menu;
    /**
     * Set only through setPayload; no constructor takes it.
     */
    private Serializable payload;


    private boolean visible;

    public HomeTabItem() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getPosition() {
        return position;
    }

    public TabMenuBean getMenu() {
        return menu;
    }

    public String getTitle() {
        return title;
    }

    public Serializable getPayload() {
        return payload;
    }

    public boolean isVisible() {
        return visible;
    }

    public HomeTabItem(String title, Object extra, Object position, boolean visible, TabMenuBean menu) {
        this.title = title;
        this.extra = extra;
        this.position = position;
        this.visible = visible;
        this.menu = menu;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setPayload(Serializable payload) {
        this.payload = payload;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMenu(TabMenuBean menu) {
        this.menu = menu;
    }

    public HomeTabItem(String title, Object extra, Object position, boolean visible) {
        this.title = title;
        this.extra = extra;
        this.position = position;
        this.visible = visible;
    }

    public HomeTabItem(String title, Object extra, Object position, TabMenuBean menu) {
        this.title = title;
        this.extra = extra;
        this.position = position;
        this.menu = menu;
    }
}
