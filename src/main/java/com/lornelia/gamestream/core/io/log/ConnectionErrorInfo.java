/*
 * Mutable pair of a time string and an error code, filled through setters; both are null and 0
 * until set.
 */
package com.lornelia.gamestream.core.io.log;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 连接断开时的错误日志
 */
public class ConnectionErrorInfo implements INoProguard {
    private String curtime;
    private int errcode;

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
}
