/*
 * Pairs a crystal int with a UserBean; both are read-only, giving zero and null when unset.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class RoomCystalUserInfo implements Serializable {
    private int crystal;
    private UserBean user;

    public int getCrystal() {
        return crystal;
    }

    public UserBean getUser() {
        return user;
    }
}
