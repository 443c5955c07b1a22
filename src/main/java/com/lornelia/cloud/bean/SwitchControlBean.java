/*
 * Holds feature switches: three booleans, an int commentBtnType and a ShareData. None has a
 * setter, so anything left unfilled stays at Java's defaults of false, 0 or null, and callers must
 * handle a null shareData.
 */
package com.lornelia.cloud.bean;

public class SwitchControlBean {
    private boolean gameRepair;
    private boolean overtimeCoupon;
    private boolean touchModelStatus;
    private int commentBtnType;
    private com.lornelia.gamestream.core.bean.ShareData shareData;

    public boolean isGameRepair() {
        return gameRepair;
    }

    public boolean isOvertimeCoupon() {
        return overtimeCoupon;
    }

    public boolean isTouchModelStatus() {
        return touchModelStatus;
    }

    public int getCommentBtnType() {
        return commentBtnType;
    }

    public com.lornelia.gamestream.core.bean.ShareData getShareData() {
        return shareData;
    }
}
