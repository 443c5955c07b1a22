/*
 * Wraps a list of BannerBean items behind a getter and setter, and the list stays null until it is
 * set.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class BannerList {
    private List<BannerBean> list;

    public List<BannerBean> getList() {
        return list;
    }

    public void setList(List<BannerBean> list) {
        this.list = list;
    }
}
