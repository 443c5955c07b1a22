/*
 * One page of a paged list: current_page, last_page and total as ints plus that page's
 * FollowModel.DataBean items. All fields are read-only, so callers compare current_page with
 * last_page themselves.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class MyFollowModel implements Serializable {
    private int current_page;
    private List<FollowModel.DataBean> data;
    private int last_page;
    private int total;

    public int getCurrent_page() {
        return current_page;
    }

    public List<FollowModel.DataBean> getData() {
        return data;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getTotal() {
        return total;
    }
}
