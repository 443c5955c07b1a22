/*
 * Pairs a UserBean with an expiry kept as text; both fields are read-only.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class ForbiddenModel implements Serializable {
    private String expire;
    private UserBean user;

    public String getExpire() {
        return expire;
    }

    public UserBean getUser() {
        return user;
    }
}
