/*
 * Plain holder for a control answer: type, result code, client id and session id, each with a
 * getter and setter and no checks.
 */
package com.lornelia.games.communication.dlstream.rstp.io.data;

/**
 * An answer on the control channel; result 200 means success.
 */
public class RtspRes {
    private String type;
    private int result;
    private int clientId;
    /**
     * The session id is text and stays null until setSessionId is called.
     */
    private String sessionId;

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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
