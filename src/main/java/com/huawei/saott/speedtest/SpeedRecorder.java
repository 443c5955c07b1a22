/*
 * One shared, synchronized sample list: callers reset it, add samples, then read the summary,
 * which covers every sample present at that moment.
 */
package com.huawei.saott.speedtest;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects bandwidth samples in Mbps; results are {max, min, average}, all 0 with no sample.
 */
public class SpeedRecorder {
    private static SpeedRecorder instance;
    private final List<Float> samples = new ArrayList<>();

    public static synchronized SpeedRecorder getInstance() {
        if (instance == null) {
            instance = new SpeedRecorder();
        }
        return instance;
    }

    public synchronized void reset() {
        samples.clear();
    }

    public synchronized void addSample(float mbps) {
        samples.add(mbps);
    }

    /**
     * Example: samples 2, 4 and 9 give {9, 2, 5}; the average is the float sum divided by the
     * sample count.
     */
    public synchronized Float[] getResults() {
        if (samples.isEmpty()) {
            return new Float[]{0f, 0f, 0f};
        }
        float max = samples.get(0);
        float min = samples.get(0);
        float sum = 0;
        for (float sample : samples) {
            max = Math.max(max, sample);
            min = Math.min(min, sample);
            sum += sample;
        }
        return new Float[]{max, min, sum / samples.size()};
    }
}
