/*
 * Carries a single access token string that can be read and replaced.
 */
package com.lornelia.cloud.data.io.login;

public class WechatAccessCodeRes {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
