package com.tencent.tcgsdk.api.datachannel;

/**
 * Data channels to UDP ports of the remote machine, one per port (at most three).
 */
public interface IDataChannel {
    void connect(int port, IStatusChangeListener listener);

    /**
     * Returns 0 when the data is handed on, -1 when it is longer than 1200 bytes, -2 while the
     * peer is not connected.
     */
    int send(int port, byte[] data);

    void listen(int port, IDataListener listener);

    boolean close(int port);
}
