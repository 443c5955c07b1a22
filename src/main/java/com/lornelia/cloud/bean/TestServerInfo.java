/*
 * Describes one server entry of a test list with settable fields: id, resid, ip and port as
 * strings, three queue counts as strings, and an is_default flag. Each field has a plain getter
 * and setter, so code can read an entry from a response and can also build or edit entries itself.
 */
package com.lornelia.cloud.bean;

public class TestServerInfo {
    private boolean is_default;
    /**
     * Like feequeue_num and queue_num, this count is kept as text; a caller needing a number must
     * parse it and handle null or non-numeric values.
     */
    private String expqueue_num;
    private String feequeue_num;
    private String id;
    private String ip;
    /**
     * The port is a string too, so a caller opening a connection has to convert it and deal with a
     * missing or malformed value.
     */
    private String port;
    private String queue_num;
    private String resid;

    /**
     * The getter is named is_default() after the field, not with an is or get prefix.
     */
    public boolean is_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public String getExpqueue_num() {
        return expqueue_num;
    }

    public void setExpqueue_num(String expqueue_num) {
        this.expqueue_num = expqueue_num;
    }

    public String getFeequeue_num() {
        return feequeue_num;
    }

    public void setFeequeue_num(String feequeue_num) {
        this.feequeue_num = feequeue_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getQueue_num() {
        return queue_num;
    }

    public void setQueue_num(String queue_num) {
        this.queue_num = queue_num;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }
}
