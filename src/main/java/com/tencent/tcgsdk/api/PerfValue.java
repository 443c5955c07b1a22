package com.tencent.tcgsdk.api;

/**
 * Stream statistics of the last stats delivery. bitrate is in bits per second, the delays and
 * costs in milliseconds, cpu and gpu in percent.
 */
public class PerfValue {
    public long fps;
    public long bitrate;
    public long googCurrentDelayMs;
    public long packetsLost;
    public long nackCount;
    public long packetsRecved;
    public long cpu;
    public long gpu;
    public long loadCostTime;
    public long firstFrameRenderDelay;
    public long ackCost;
}
