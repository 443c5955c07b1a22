/*
 * Read-only state made of two strings, c_type and cid, and two ints, mode and status; the ints
 * read 0 and the strings null when unset.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class ServiceState implements Serializable {
    private String c_type;
    private String cid;
    private int mode;
    private int status;

    public String getC_type() {
        return c_type;
    }

    public String getCid() {
        return cid;
    }

    public int getMode() {
        return mode;
    }

    public int getStatus() {
        return status;
    }
}
