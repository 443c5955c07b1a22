/*
 * Wraps a result as an int code and a nested Data holding activity_url; code and data can be set,
 * while activity_url can only be read.
 */
package com.lornelia.cloud.bean;

public class OrderStatusBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String activity_url;

        public String getActivity_url() {
            return activity_url;
        }
    }
}
