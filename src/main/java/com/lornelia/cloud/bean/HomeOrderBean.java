package com.lornelia.cloud.bean;

/**
 * Answer to booking a game that is not out yet: whether the booking went through.
 */
public class HomeOrderBean {
    private boolean isRet;

    public boolean isRet() {
        return isRet;
    }
}
