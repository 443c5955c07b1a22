/*
 * Read-only int flag and text. With no setters or constructor, both stay 0 and null unless
 * something writes the fields directly.
 */
package com.lornelia.gamestream.core.io.connection;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 退出服务器前的提醒
 */
public class ExitServerMsgRes implements INoProguard {
    private int is_show;
    private String content;

    public int getIs_show() {
        return is_show;
    }

    public String getContent() {
        return content;
    }
}
