/*
 * Pairs a search_name with a product_info_icon string; both fields are read-only.
 */
package com.lornelia.cloud.bean;

public class SearchRecommendBean {
    private String product_info_icon;
    private String search_name;

    public String getProduct_info_icon() {
        return product_info_icon;
    }

    public String getSearch_name() {
        return search_name;
    }
}
