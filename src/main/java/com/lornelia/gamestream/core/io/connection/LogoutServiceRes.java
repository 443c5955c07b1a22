/*
 * Implements Serializable so the object can be put into an Intent or Bundle as one extra. It holds
 * a pay code, a usage time as a long and the amount as a string, readable only through getters.
 */
package com.lornelia.gamestream.core.io.connection;

import com.lornelia.gamestream.core.bean.INoProguard;

import java.io.Serializable;

/**
 * 退出服务器的结果，随退出广播交给应用
 */
public class LogoutServiceRes implements Serializable, INoProguard {
    private String pay_code;
    private long use_time;
    private String use_money;

    public String getPay_code() {
        return pay_code;
    }

    public long getUse_time() {
        return use_time;
    }

    public String getUse_money() {
        return use_money;
    }
}
