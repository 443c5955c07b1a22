package com.huawei.saott.util;

/**
 * Gets the sampled downlink speeds in Mbps: maximum, minimum and average.
 */
public abstract class BandwidthCallback {
    public abstract void onSampled(Float[] speed);
}
