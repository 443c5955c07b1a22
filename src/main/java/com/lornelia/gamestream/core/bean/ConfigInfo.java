/*
 * Bundles the connection settings sent to the server. The constructor fixes eight values, and
 * third_party_game is the only one added later, through its setter. Apart from that setter the
 * object is read-only and exposes each field through a getter.
 */
package com.lornelia.gamestream.core.bean;

/**
 * 连接云电脑时发给服务器的配置信息
 */
public class ConfigInfo implements INoProguard {
    private String partner_id;
    private String channel;
    private String app_key;
    private String username;
    private String version;
    private String token;
    private String product_code;
    /**
     * 1 when a game account is attached, 0 otherwise
     */
    private int has_account;
    /**
     * Stays null unless setThirdPartyGame is called after construction.
     */
    private ThirdPartyGame third_party_game;

    /**
     * Seven String parameters sit in this list, so swapping two arguments still compiles; check
     * the order against the field list.
     */
    public ConfigInfo(String partner_id, String channel, String app_key, String username, String version,
                      String token, String product_code, int has_account) {
        this.partner_id = partner_id;
        this.channel = channel;
        this.app_key = app_key;
        this.username = username;
        this.version = version;
        this.token = token;
        this.product_code = product_code;
        this.has_account = has_account;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getChannel() {
        return channel;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getUsername() {
        return username;
    }

    public String getVersion() {
        return version;
    }

    public String getToken() {
        return token;
    }

    public String getProduct_code() {
        return product_code;
    }

    public int getHas_account() {
        return has_account;
    }

    public ThirdPartyGame getThirdPartyGame() {
        return third_party_game;
    }

    public void setThirdPartyGame(ThirdPartyGame thirdPartyGame) {
        this.third_party_game = thirdPartyGame;
    }
}
