/*
 * Describes one search hit by product_code, name, icon and tags, all plain strings; tags comes as
 * a single string, so any splitting into several tags falls to the caller.
 */
package com.lornelia.cloud.bean;

public class SearchResultBean {
    private String product_info_icon;
    private String product_info_name;
    private String tags;
    private String product_code;

    public String getProduct_info_icon() {
        return product_info_icon;
    }

    public String getProduct_info_name() {
        return product_info_name;
    }

    public String getTags() {
        return tags;
    }

    public String getProduct_code() {
        return product_code;
    }
}
