/*
 * Holds a show_root flag and an int speed_mode, both read-only and defaulting to false and 0.
 */
package com.lornelia.cloud.bean;

public class UserSettingInfo {
    private boolean show_root;
    private int speed_mode;

    public boolean isShow_root() {
        return show_root;
    }

    public int getSpeed_mode() {
        return speed_mode;
    }
}
