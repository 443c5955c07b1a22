/*
 * Generic push envelope: the type string tells the receiver how to read the typed data payload.
 */
package com.lornelia.gamestream.core.io.im;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 串流中收到的IM推送，type 区分消息种类
 */
public class BaseIMRes<T> implements INoProguard {
    private String type;
    private T data;

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
