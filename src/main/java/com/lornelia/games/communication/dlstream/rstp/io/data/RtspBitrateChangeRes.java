/*
 * Plain holder for a bitrate change answer: four fields with a getter and setter each and no
 * validation, so an unset result reads 0 and an unset type reads null.
 */
package com.lornelia.games.communication.dlstream.rstp.io.data;

/**
 * The "birateChange" answer with the bitrate now in use, in Mbps.
 */
public class RtspBitrateChangeRes {
    private String type;
    private int result;
    private int clientId;
    /**
     * The bitrate is stored exactly as set; nothing here converts or clamps it.
     */
    private int bitrate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
