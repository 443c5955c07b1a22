/*
 * Read-only bundle of connection strings: a host, an innerip, a cid, a sessionKey, a cType and
 * several ports. The ports are kept as strings, not numbers, so callers must parse them before
 * use. Every getter returns the stored value, or null when absent.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class RelayConnectBean implements Serializable {
    private String audioPort;
    private String cid;
    /**
     * controlPort and control_port are distinct fields with separate getters, and each is filled
     * only under its own exact name.
     */
    private String controlPort;
    private String control_port;
    private String host;
    private String innerip;
    private String mousePort;
    private String push_flow_port;
    private String sessionKey;
    private String testNetDelayPort;
    private String videoPort;
    private String cType;

    public String getAudioPort() {
        return audioPort;
    }

    public String getCid() {
        return cid;
    }

    public String getControlPort() {
        return controlPort;
    }

    public String getControl_port() {
        return control_port;
    }

    public String getHost() {
        return host;
    }

    public String getInnerip() {
        return innerip;
    }

    public String getMousePort() {
        return mousePort;
    }

    public String getPush_flow_port() {
        return push_flow_port;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getTestNetDelayPort() {
        return testNetDelayPort;
    }

    public String getVideoPort() {
        return videoPort;
    }

    public String getcType() {
        return cType;
    }
}
