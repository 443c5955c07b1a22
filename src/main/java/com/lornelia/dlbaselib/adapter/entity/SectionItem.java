package com.lornelia.dlbaselib.adapter.entity;

/**
 * A row of a sectioned list: either a section header with its title, or an item carrying t.
 */
public abstract class SectionItem<T> {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionItem(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionItem(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
