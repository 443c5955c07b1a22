/*
 * Stand-in for the SDK's closed internal log reporter (com.tencent.tcgsdk.a, not served), which
 * sends log lines to the vendor's log service. That service is not rebuilt: report() drops the line.
 * TLog hands it the lines while enabled and fills pendingLogs while not.
 */
package com.tencent.tcgsdk.a;

import java.util.ArrayList;
import java.util.List;

public class LogReporter {
    public String deviceId;
    public String requestId;
    public String serverIp;
    public String userId;
    public volatile boolean enabled;
    public final List<String> pendingLogs = new ArrayList<>();

    public void report(String line) {
    }
}
