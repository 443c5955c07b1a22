/*
 * Holds one string, browser, which has a getter but no setter.
 */
package com.lornelia.cloud.bean;

public class CheckLoginBean {
    private String browser;

    public String getBrowser() {
        return browser;
    }
}
