/*
 * Pairs an is_super int with a UserBean; both are read-only and give 0 and null when unset.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class ManagerModel implements Serializable {
    private int is_super;
    private UserBean user;

    public int getIs_super() {
        return is_super;
    }

    public UserBean getUser() {
        return user;
    }
}
