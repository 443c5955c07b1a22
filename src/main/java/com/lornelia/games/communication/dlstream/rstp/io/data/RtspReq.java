/*
 * Plain holder for the connection request fields, with one getter and setter per field and no
 * checks; unset ints read 0 and unset strings read null.
 */
package com.lornelia.games.communication.dlstream.rstp.io.data;

/**
 * The "conn" request that opens a session on the control channel.
 */
public class RtspReq {
    private String type;
    private int clientId;
    private int clientType;
    /**
     * Apart from type, clientChannel is the only text field; the other client details are ints.
     */
    private String clientChannel;
    /**
     * The version is a single int, so any other version form has to be turned into a number before
     * it is set.
     */
    private int clientVersion;
    /**
     * allowMultiConn and cpboardShare are int flags rather than booleans, and the class gives no
     * meaning to particular values.
     */
    private int allowMultiConn;
    private int cpboardShare;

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

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getClientChannel() {
        return clientChannel;
    }

    public void setClientChannel(String clientChannel) {
        this.clientChannel = clientChannel;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public int getAllowMultiConn() {
        return allowMultiConn;
    }

    public void setAllowMultiConn(int allowMultiConn) {
        this.allowMultiConn = allowMultiConn;
    }

    public int getCpboardShare() {
        return cpboardShare;
    }

    public void setCpboardShare(int cpboardShare) {
        this.cpboardShare = cpboardShare;
    }
}
