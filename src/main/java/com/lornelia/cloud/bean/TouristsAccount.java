/*
 * Wraps a result with a success flag, a msg and a nested Data holding uname. Data, msg and uname
 * can be replaced, while success can only be read and stays false unless filled.
 */
package com.lornelia.cloud.bean;

public class TouristsAccount {
    private boolean success;
    private Data data;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class Data {
        private String uname;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
