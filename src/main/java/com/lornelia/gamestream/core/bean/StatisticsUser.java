/*
 * Ten values are fixed by the constructor and never changed. Only username, product_code and host
 * have getters, so the other seven are read only through reflection, for example by Gson
 * serialization.
 */
package com.lornelia.gamestream.core.bean;

/**
 * 连接成功后上报的用户统计
 */
public class StatisticsUser implements INoProguard {
    private String order_id;
    private String username;
    private String product_code;
    private int is_vip;
    private int vip_level;
    private String platform_version;
    private String app_version;
    private String device_name;
    private int net_type;
    private String host;

    /**
     * Positional: is_vip, vip_level and net_type are ints and the other seven are Strings, so a
     * swap within either group still compiles; match the field order.
     */
    public StatisticsUser(String order_id, String username, String product_code, int is_vip, int vip_level,
                          String platform_version, String app_version, String device_name, int net_type, String host) {
        this.order_id = order_id;
        this.username = username;
        this.product_code = product_code;
        this.is_vip = is_vip;
        this.vip_level = vip_level;
        this.platform_version = platform_version;
        this.app_version = app_version;
        this.device_name = device_name;
        this.net_type = net_type;
        this.host = host;
    }

    public String getUsername() {
        return username;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getHost() {
        return host;
    }
}
