/*
 * Three read-only booleans whose accessors are named like the fields rather than getX. Each is
 * false unless something sets the field from outside the class.
 */
package com.lornelia.gamestream.core.io.connection;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 充值提醒弹窗配置
 */
public class RechargeReminderRes implements INoProguard {
    private boolean is_show_box;
    private boolean is_vip;
    private boolean is_show_close;

    public boolean is_show_box() {
        return is_show_box;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public boolean is_show_close() {
        return is_show_close;
    }
}
