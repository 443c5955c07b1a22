/*
 * Relay entry with a read-only applyTime long and a mutable relayState, uid and userName. Callers
 * can rewrite the state and identity of an existing entry, while applyTime stays as loaded and is
 * 0 when never set.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class RelayBean implements Serializable {
    private long applyTime;
    private int relayState;
    private String uid;
    private String userName;

    public long getApplyTime() {
        return applyTime;
    }

    public int getRelayState() {
        return relayState;
    }

    public void setRelayState(int relayState) {
        this.relayState = relayState;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
