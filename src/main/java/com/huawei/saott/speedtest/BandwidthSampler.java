/*
 * Samples instantaneous throughput from TrafficSource into the shared SpeedRecorder singleton on
 * background tasks. sampleBandwidth clears the recorder, takes a bounded burst of samples and then
 * reports the recorder's results once. startSampling starts such a burst, then a second task that
 * keeps adding samples until stopSampling clears the shared sampling flag. While that flag is set,
 * further startSampling calls return the current results at once and start no new tasks.
 */
package com.huawei.saott.speedtest;

import com.huawei.saott.util.BandwidthCallback;
import com.huawei.saott.util.Logger;
import com.huawei.saott.util.TaskRunner;

import java.util.Arrays;

public class BandwidthSampler {

    /**
     * Read and written from different threads, hence volatile; the continuous loop re-reads it
     * once per period.
     */
    private static volatile boolean sampling;

    public static void sampleBandwidth(final int sampleTime, final int samplePeriod, final BandwidthCallback callback) {
        SpeedRecorder.getInstance().reset();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                int sample = sampleTime;
                String[] speedResult = null;
                // Runs sampleTime/samplePeriod rounds, rounded up: sampleTime 4 with period 1
                // takes four samples, and sampleTime 5 with period 2 takes three. samplePeriod
                // must be positive, or sample never decreases.
                while (sample > 0) {
                    try {
                        speedResult = new TrafficSource().measure();
                        SpeedRecorder.getInstance().addSample(Float.parseFloat(speedResult[0]));
                        Logger.log("瞬时带宽 " , speedResult[0]+" Mbps ");
                        Thread.sleep(samplePeriod * 1000);
                        sample -= samplePeriod;
                    } catch (Exception e) {
                        Logger.log("getTrafficRunnableException", e.getMessage());
                        break;
                    }
                }
                Float[] res = SpeedRecorder.getInstance().getResults();
                callback.onSampled(res);
                Logger.log("", "体验速率： " + Arrays.toString(res));
            }
        });
    }

    public static void startSampling(final int sampleTime, final int samplePeriod, final BandwidthCallback callback) {
        if (sampling) {
            callback.onSampled(SpeedRecorder.getInstance().getResults());
        } else {
            sampleBandwidth(sampleTime, samplePeriod, callback);
            sampling = true;
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    String[] speedResult = null;
                    try {
                        // Sleeps for the burst's length first, so the continuous samples follow on
                        // after the burst's samples.
                        Thread.sleep(sampleTime * 1000);
                        while (sampling) {
                            speedResult = new TrafficSource().measure();
                            SpeedRecorder.getInstance().addSample(Float.parseFloat(speedResult[0]));
                            Logger.log("瞬时带宽 " , speedResult[0]+" Mbps ");
                            Thread.sleep(samplePeriod * 1000);
                        }
                    } catch (Exception e) {
                        Logger.log("getTrafficRunnableException", e.getMessage());
                    }
                }
            });
        }

    }

    public static void stopSampling() {
        sampling = false;
    }
}
