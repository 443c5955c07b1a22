package com.lornelia.cloud.bean;

import java.util.List;

/**
 * A list answer of the gateway: its items under "list".
 */
public class ListBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
