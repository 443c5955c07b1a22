/*
 * Reports one is_success flag, false unless filled; it has no setter.
 */
package com.lornelia.cloud.bean;

public class ShareTaskBean {
    private boolean is_success;

    public boolean isIs_success() {
        return is_success;
    }
}
