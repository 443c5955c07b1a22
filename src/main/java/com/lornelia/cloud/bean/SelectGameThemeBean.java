/*
 * Holds an int uri, a name and a selected flag for one choice. The two-argument constructor leaves
 * select false, while the three-argument one sets it explicitly.
 */
package com.lornelia.cloud.bean;

public class SelectGameThemeBean {
    private int uri;
    private String name;
    private boolean select;

    public SelectGameThemeBean(int uri, String name) {
        this.uri = uri;
        this.name =name;
    }

    public int getUri() {
        return uri;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setUri(int uri) {
        this.uri = uri;
    }

    public SelectGameThemeBean(int uri, String name, boolean select) {
        this.uri = uri;
        this.name = name;
        this.select = select;
    }
}
