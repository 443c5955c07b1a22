/*
 * An account record with password, token, userName and wssToken, each readable and settable.
 * DLUserManager persists it and treats wssToken as the session token. token and wssToken are
 * separate, and setting one leaves the other unchanged.
 */
package com.lornelia.cloud.data.io.user;

public class DLUserInfo {
    private String password;
    private String token;
    private String userName;
    private String wssToken;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWssToken() {
        return wssToken;
    }

    public void setWssToken(String wssToken) {
        this.wssToken = wssToken;
    }
}
