/*
 * Three values fixed at construction, with quality and delay as ints and time as a long; there are
 * no setters, so an instance never changes after creation.
 */
package com.lornelia.gamestream.core.bean;

/**
 * 某一画质下测得的延时
 */
public class QualityDelayTime implements INoProguard {
    private int quality;
    private int delay;
    private long time;

    public QualityDelayTime(int quality, int delay, long time) {
        this.quality = quality;
        this.delay = delay;
        this.time = time;
    }

    public int getQuality() {
        return quality;
    }

    public int getDelay() {
        return delay;
    }

    public long getTime() {
        return time;
    }
}
