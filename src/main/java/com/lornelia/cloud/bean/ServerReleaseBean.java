/*
 * Holds one paycode string, exposed through a getter and no setter.
 */
package com.lornelia.cloud.bean;

public class ServerReleaseBean {
    private String paycode;

    public String getPaycode() {
        return paycode;
    }
}
