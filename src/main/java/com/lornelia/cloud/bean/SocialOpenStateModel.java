/*
 * Holds one is_open_live flag, which stays false unless reflection fills it.
 */
package com.lornelia.cloud.bean;

public class SocialOpenStateModel {
    private boolean is_open_live;

    public boolean isIs_open_live() {
        return is_open_live;
    }
}
