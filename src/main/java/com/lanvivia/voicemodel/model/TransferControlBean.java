/*
 * A read-only status int and userId string, giving 0 and null when unset.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class TransferControlBean implements Serializable {
    private int status;
    private String userId;

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }
}
