/*
 * Wraps one UserInfo reference, fixed at construction and returned as that same reference by its
 * getter.
 */
package com.lornelia.cloud.model;

import com.lornelia.cloud.bean.UserInfo;

public class UserInfoChangedEvent {
    private final UserInfo userInfo;

    public UserInfoChangedEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
