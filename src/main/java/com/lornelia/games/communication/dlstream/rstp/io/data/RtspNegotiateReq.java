/*
 * Plain holder for the stream settings a client requests: one string type and ten int fields, each
 * with a getter and setter. Nothing here checks ranges or how fields relate, so unset ints stay 0
 * and type stays null.
 */
package com.lornelia.games.communication.dlstream.rstp.io.data;

/**
 * The "initStateSync" request: the stream settings the client asks for (bitrate in Mbps).
 */
public class RtspNegotiateReq {
    private String type;
    private int clientId;
    /**
     * Width and height are set separately, and a zero in either is kept as is, so a caller has to
     * set both.
     */
    private int encodeWidth;
    private int encodeHeight;
    /**
     * The frame rate is a whole number, so a fractional rate cannot be expressed.
     */
    private int fps;
    private int bitrate;
    private int videoCode;
    private int audioChannels;
    /**
     * The sample rate and the channel count are independent ints, and nothing checks that together
     * they form a valid audio format.
     */
    private int sampleRate;
    /**
     * The lock key states are ints rather than booleans, and this class gives no meaning to any
     * particular value.
     */
    private int capslock;
    private int numlock;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getEncodeWidth() {
        return encodeWidth;
    }

    public void setEncodeWidth(int encodeWidth) {
        this.encodeWidth = encodeWidth;
    }

    public int getEncodeHeight() {
        return encodeHeight;
    }

    public void setEncodeHeight(int encodeHeight) {
        this.encodeHeight = encodeHeight;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(int videoCode) {
        this.videoCode = videoCode;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public void setAudioChannels(int audioChannels) {
        this.audioChannels = audioChannels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getCapslock() {
        return capslock;
    }

    public void setCapslock(int capslock) {
        this.capslock = capslock;
    }

    public int getNumlock() {
        return numlock;
    }

    public void setNumlock(int numlock) {
        this.numlock = numlock;
    }
}
