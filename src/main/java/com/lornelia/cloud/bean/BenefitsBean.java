/*
 * Carries one string payload, data, through a getter and setter.
 */
package com.lornelia.cloud.bean;

public class BenefitsBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
