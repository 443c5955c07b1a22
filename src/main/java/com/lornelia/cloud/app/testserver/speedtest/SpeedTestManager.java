package com.lornelia.cloud.app.testserver.speedtest;

/**
 * The one speed test of the line screen, kept across openings of the screen until released.
 */
public class SpeedTestManager extends SpeedTestTask {

    private static SpeedTestManager instance;

    public static synchronized SpeedTestManager getInstance() {
        if (instance == null) {
            instance = new SpeedTestManager();
        }
        return instance;
    }

    /**
     * True when no test is running.
     */
    public static synchronized boolean isIdle() {
        return instance == null || instance.getState() != STATE_TESTING;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.setListener(null);
            instance = null;
        }
    }
}
