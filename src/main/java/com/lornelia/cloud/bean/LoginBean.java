/*
 * Holds login results: a push tag, a token and a user name. token and uname can be replaced
 * through setters, but push_tag can only be read.
 */
package com.lornelia.cloud.bean;

public class LoginBean {
    private String push_tag;
    private String token;
    private String uname;

    public String getPush_tag() {
        return push_tag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
