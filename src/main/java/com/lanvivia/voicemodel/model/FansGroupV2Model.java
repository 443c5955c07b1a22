package com.lanvivia.voicemodel.model;

import java.util.List;

/** The room owner's fans group: its name, member count and members. */
public class FansGroupV2Model {
    private String name;
    private int total;
    private List<UserBean> list;

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public List<UserBean> getList() {
        return list;
    }
}
