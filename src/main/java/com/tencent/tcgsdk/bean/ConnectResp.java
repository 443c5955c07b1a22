package com.tencent.tcgsdk.bean;

/**
 * The remote side's reply to a data channel request; code 0 is success.
 */
public class ConnectResp {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "ConnectResp{code=" + code + ", message=" + message + "}";
    }
}
