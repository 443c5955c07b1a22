package com.tencent.tcgsdk.bean;

/**
 * The server session that the game server hands the app (as JSON, plain or Base64). code and
 * codeOnlyForReconnection are 0 when it can be used; sdp is the server's answer.
 */
public class ServerSession {
    public int code;
    public int codeOnlyForReconnection;
    public String message;
    public String sdp;
    public String serverIp;
    public String serverVersion;
    public String userID;
    public String gameID;
    public String region;
    public String requestID;
    public String instanceType;
}
