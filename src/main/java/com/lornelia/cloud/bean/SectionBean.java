package com.lornelia.cloud.bean;

import com.lornelia.dlbaselib.adapter.entity.SectionItem;

/**
 * One row of a sectioned list: a header (a module's name, and the image shown as its title) or
 * an item.
 */
public class SectionBean<T> extends SectionItem<T> {
    private String picTag;

    public SectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionBean(boolean isHeader, String header, String picTag) {
        super(isHeader, header);
        this.picTag = picTag;
    }

    public SectionBean(T t) {
        super(t);
    }

    public String getPicTag() {
        return picTag;
    }
}
