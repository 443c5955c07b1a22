/*
 * The outcome of a login: account name, password and token, plus a nested Cookies object with two
 * read-only strings. Every top-level field has a getter and a setter, so callers may rewrite the
 * result after it is built.
 */
package com.lornelia.cloud.data.io.login;

public class DlLoginResult {
    private Cookies cookies;
    private String password;
    private String token;
    private String username;

    public Cookies getCookies() {
        return cookies;
    }

    public void setCookies(Cookies cookies) {
        this.cookies = cookies;
    }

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Cookies has no setters; its two values stay null unless something writes the fields
     * directly.
     */
    public static class Cookies {
        private String LCoH_2132_auth;
        private String LCoH_2132_saltkey;

        public String getLCoH_2132_auth() {
            return LCoH_2132_auth;
        }

        public String getLCoH_2132_saltkey() {
            return LCoH_2132_saltkey;
        }
    }
}
