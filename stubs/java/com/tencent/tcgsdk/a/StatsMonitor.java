/*
 * Stand-in for the SDK's closed internal quality monitor (com.tencent.tcgsdk.a, not served), which
 * reports session facts, stats and errors to the vendor's monitoring service. That service is not
 * rebuilt: the facts are kept in memory and the reports go nowhere.
 */
package com.tencent.tcgsdk.a;

import com.tencent.tcgsdk.api.PerfValue;

import java.util.HashMap;
import java.util.Map;

public class StatsMonitor {
    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }

    public void putNumber(String key, Number value) {
        values.put(key, value);
    }

    public void flush() {
    }

    public void start() {
    }

    public void gameStopInfo(long playedMs, long reason) {
    }

    public void reportError(int code) {
    }

    public void reportHeartbeat(long rtt) {
    }

    public void reportStats(PerfValue value) {
    }
}
