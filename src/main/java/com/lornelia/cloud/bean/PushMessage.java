/*
 * Exposes mId only for reading and strOpenState only for writing; no getter returns strOpenState.
 */
package com.lornelia.cloud.bean;

public class PushMessage {
    private int mId;
    private String strOpenState;

    public int getmId() {
        return mId;
    }

    public void setStrOpenState(String strOpenState) {
        this.strOpenState = strOpenState;
    }
}
