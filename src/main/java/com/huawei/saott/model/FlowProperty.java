/*
 * Plain mutable bean with getters and setters only and no validation, so any value, null included,
 * is accepted.
 */
package com.huawei.saott.model;

/**
 * One flow to accelerate. DestinationIPAddress may be a domain name; DomainParser fills ips with
 * its resolved addresses (or the address itself).
 */
public class FlowProperty {

    private int Direction;

    /**
     * May hold a host name as well as an address; DomainParser passes it to
     * InetAddress.getAllByName.
     */
    private String DestinationIPAddress;

    private String Protocol;

    private int DestinationPort;

    /**
     * Null until DomainParser resolves the destination; the array is stored and returned as is, so
     * callers share it.
     */
    private String[] ips;

    public int getDirection() {
        return Direction;
    }

    public String getDestinationIPAddress() {
        return DestinationIPAddress;
    }

    public String getProtocol() {
        return Protocol;
    }

    public int getDestinationPort() {
        return DestinationPort;
    }

    public String[] getIps() {
        return ips;
    }

    public void setDirection(int direction) {
        this.Direction = direction;
    }

    public void setDestinationIPAddress(String destinationIPAddress) {
        this.DestinationIPAddress = destinationIPAddress;
    }

    public void setProtocol(String protocol) {
        this.Protocol = protocol;
    }

    public void setDestinationPort(int destinationPort) {
        this.DestinationPort = destinationPort;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }
}
