/*
 * Carries an IP string that can be reset after parsing, and user_idc_exist, kept as an int rather
 * than a boolean.
 */
package com.lornelia.cloud.data.io.connection;

public class ServerInitRes {
    private String ip;
    private int user_idc_exist;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getUser_idc_exist() {
        return user_idc_exist;
    }
}
