/*
 * A one-key login reply: a success flag, a numeric code, a message and nested Data with mobile and
 * pwd. success has no setter, so it keeps false unless written directly.
 */
package com.lornelia.cloud.data.io.login;

public class OneKeyLoginRes {
    private boolean success;
    private int code;
    private Data data;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * data stays null when never assigned; check getData() before reading mobile or pwd, and note
     * that pwd cannot be set.
     */
    public static class Data {
        private String mobile;
        private String pwd;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
