/*
 * Holds a generic outcome: a success flag plus msg and status strings; msg and status can be
 * overwritten locally, while success cannot.
 */
package com.lornelia.cloud.bean;

public class SimpleResult {
    private boolean success;
    private String msg;
    private String status;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
