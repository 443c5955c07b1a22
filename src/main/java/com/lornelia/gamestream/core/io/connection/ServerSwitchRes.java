/*
 * Result with a type and a status, both strings and read-only; no values are interpreted here.
 */
package com.lornelia.gamestream.core.io.connection;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 切换计费方式（包时）的结果
 */
public class ServerSwitchRes implements INoProguard {
    private String type;
    private String status;

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
