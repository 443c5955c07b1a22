/*
 * Carries one final flag saying whether the user is now logged in.
 */
package com.lornelia.cloud.event;

public class LoginStateEvent {
    private final boolean login;

    public LoginStateEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
