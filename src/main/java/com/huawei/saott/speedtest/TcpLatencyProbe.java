/*
 * Holds a target address and timing fields for one TCP latency probe; latencyMs reports endTime
 * minus startTime, or "2000" while endTime is still 0. A failed host lookup in the constructor is
 * stored in error and leaves address and tag null.
 */
package com.huawei.saott.speedtest;

import com.huawei.saott.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class TcpLatencyProbe {
    InetSocketAddress address;
    Exception error;
    long startTime;
    String tag;
    SocketChannel channel;
    long endTime = 0;

    public TcpLatencyProbe(String url, int port, String tag) {
        try {
            address = new InetSocketAddress(InetAddress.getByName(url), port);
            this.tag = tag;
        } catch (IOException e) {
            error = e;
            Logger.logException(e);
        }
    }

    String latencyMs() {
        if (endTime == 0) {
            return "2000";
        } else {
            return Long.toString(endTime - startTime);
        }
    }
}
