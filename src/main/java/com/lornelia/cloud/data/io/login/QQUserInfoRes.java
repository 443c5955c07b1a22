/*
 * Holds an access token, open id and expires_in from a QQ reply. expires_in is a string with no
 * setter; the other two can be reset.
 */
package com.lornelia.cloud.data.io.login;

public class QQUserInfoRes {
    private String access_token;
    private String expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
