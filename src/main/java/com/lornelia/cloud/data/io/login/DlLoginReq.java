/*
 * A login request body holding every value a login may need: mobile and password, SMS code, open
 * id and access token, device and channel identifiers, trunk and version, all filled through
 * setters. The login type reuses the quick-login presenter's LoginType enum. Only some fields have
 * getters; the rest can be set but not read back through this class.
 */
package com.lornelia.cloud.data.io.login;

import com.lornelia.cloud.app.quicklogin.QuickLoginPresenter;

public class DlLoginReq {
    private String access_token;
    private String channel_code;
    private String client_id;
    private String imei_key;
    /**
     * Unlike the other fields this is an enum, not a String, and it stays null until setLogin_type
     * is called.
     */
    private QuickLoginPresenter.LoginType login_type;
    private String mobile;
    private String oa_id;
    private String open_id;
    private String password;
    private String platform_id;
    /**
     * sms_code has only a setter, so code that needs the value later must keep its own copy.
     */
    private String sms_code;
    private String token;
    private String trunk;
    /**
     * unique_id and uniquely are separate fields with separate setters; filling one leaves the
     * other null.
     */
    private String unique_id;
    private String uniquely;
    /**
     * version and trunk are readable and writable, unlike channel_code, client_id, imei_key,
     * oa_id, open_id and platform_id, which are write-only here.
     */
    private String version;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setImei_key(String imei_key) {
        this.imei_key = imei_key;
    }

    public QuickLoginPresenter.LoginType getLogin_type() {
        return login_type;
    }

    public void setLogin_type(QuickLoginPresenter.LoginType login_type) {
        this.login_type = login_type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOa_id(String oa_id) {
        this.oa_id = oa_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTrunk() {
        return trunk;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public void setUniquely(String uniquely) {
        this.uniquely = uniquely;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
