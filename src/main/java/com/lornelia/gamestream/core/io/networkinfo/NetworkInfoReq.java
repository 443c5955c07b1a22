/*
 * Immutable report filled entirely by its constructor. Only username, cid and error code can be
 * read back; the other four fields have no getters.
 */
package com.lornelia.gamestream.core.io.networkinfo;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 断线时上报的网络信息；connected 为断线前是否已连接成功
 */
public class NetworkInfoReq implements INoProguard {
    private String username;
    private String cid;
    private String host;
    private int net_type;
    private int error_code;
    private String time;
    private boolean connected;

    /**
     * Three strings, then two ints, then a string and a boolean. Same-typed neighbours such as
     * net_type and error_code can be swapped silently, and time is a string, not a number.
     */
    public NetworkInfoReq(String username, String cid, String host, int net_type, int error_code, String time,
                          boolean connected) {
        this.username = username;
        this.cid = cid;
        this.host = host;
        this.net_type = net_type;
        this.error_code = error_code;
        this.time = time;
        this.connected = connected;
    }

    public String getUsername() {
        return username;
    }

    public String getCid() {
        return cid;
    }

    public int getError_code() {
        return error_code;
    }
}
