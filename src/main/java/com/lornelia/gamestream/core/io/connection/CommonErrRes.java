/*
 * Immutable error code and message, set once through the constructor. Unlike ResponseBean it has
 * no payload and no success check.
 */
package com.lornelia.gamestream.core.io.connection;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 接口出错（HTTP 4xx）时返回体里的错误码和信息
 */
public class CommonErrRes implements INoProguard {
    private int code;
    private String msg;

    public CommonErrRes(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
