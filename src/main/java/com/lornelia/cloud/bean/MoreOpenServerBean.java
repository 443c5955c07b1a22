/*
 * Pairs the cque_data string with a Connect.DataBean ser_data; both are read-only here.
 */
package com.lornelia.cloud.bean;

public class MoreOpenServerBean {
    private String cque_data;
    private Connect.DataBean ser_data;

    public String getCque_data() {
        return cque_data;
    }

    public Connect.DataBean getSer_data() {
        return ser_data;
    }
}
