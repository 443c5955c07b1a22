package com.huawei.saott.speedtest;

import android.net.TrafficStats;

import java.util.Locale;

/**
 * Reads the device's received bytes. measure() gives the downlink speed in Mbps since the last
 * measure() (0 on the first call) and the byte count.
 */
public class TrafficSource {
    private static long lastBytes = -1;
    private static long lastTime;

    public String[] measure() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = System.currentTimeMillis();
        float mbps = 0;
        synchronized (TrafficSource.class) {
            if (lastBytes >= 0 && bytes >= lastBytes && now > lastTime) {
                mbps = (bytes - lastBytes) * 8f / 1000f / (now - lastTime);
            }
            lastBytes = bytes;
            lastTime = now;
        }
        return new String[]{String.format(Locale.US, "%.2f", mbps), Long.toString(bytes)};
    }
}
