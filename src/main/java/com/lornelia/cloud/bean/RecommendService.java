/*
 * Groups a list of Products under one service_code; the list stays null if never filled.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class RecommendService {
    private List<Products> proList;
    private String service_code;

    public List<Products> getProList() {
        return proList;
    }

    public String getService_code() {
        return service_code;
    }
}
