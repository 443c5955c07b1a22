/*
 * Holds one nick_name string, read through its getter only.
 */
package com.lornelia.cloud.bean;

public class SearchHintBean {
    private String nick_name;

    public String getNick_name() {
        return nick_name;
    }
}
