/*
 * Holds one int speed_mode, 0 unless filled; its values are not defined here.
 */
package com.lornelia.cloud.bean;

public class UserSettingData {
    private int speed_mode;

    public int getSpeed_mode() {
        return speed_mode;
    }
}
