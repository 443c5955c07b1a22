/*
 * Callback receiving a PerfValue together with the SDK version, region and server IP.
 */
package com.tencent.tcgsdk.api;

public interface IStatsListener {
    void onStats(PerfValue perf, String sdkVersion, String region, String serverIp);
}
