/*
 * Wraps a list of TabMenuBean entries, referenced by its full package name, with a getter and
 * setter. The list is null until it is set.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class HomeTabBean {
    private List<com.lornelia.cloud.bean.TabMenuBean> list;

    public List<com.lornelia.cloud.bean.TabMenuBean> getList() {
        return list;
    }

    public void setList(List<com.lornelia.cloud.bean.TabMenuBean> list) {
        this.list = list;
    }
}
