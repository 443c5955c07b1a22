/*
 * Generic envelope of a server reply, holding a status code, a message and a typed payload;
 * subclasses such as SessionUserInfoRes fix the payload type.
 */
package com.lornelia.gamestream.core.io;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 服务器统一返回：code 为 200 表示成功
 */
public class ResponseBean<T> implements INoProguard {
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Only the exact value 200 counts. msg and data are not checked, so data can still be null on
     * success.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
