/*
 * Holds one token string with a getter and a setter.
 */
package com.lornelia.cloud.bean;

public class TokenInfo {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
