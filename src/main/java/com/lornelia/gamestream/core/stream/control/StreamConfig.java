/*
 * Singleton that loads the sensitivity from SPController once, on first use, and writes it back on
 * each change.
 */
package com.lornelia.gamestream.core.stream.control;

import com.lornelia.base.db.SPController;

/**
 * Stream-wide input settings kept across sessions.
 */
public class StreamConfig {

    private static final String KEY_SENSITIVITY = "key_touch_sensitivity";
    private static volatile StreamConfig instance;

    private int sensitivity;

    private StreamConfig() {
        // 50 is used when nothing has been stored yet.
        sensitivity = SPController.getInstance().getIntValue(KEY_SENSITIVITY, 50);
    }

    public static StreamConfig getInstance() {
        if (instance == null) {
            synchronized (StreamConfig.class) {
                if (instance == null) {
                    instance = new StreamConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Sensitivity in percent (0 to 100, 50 is neutral).
     */
    public void setSensitivity(int percentage) {
        // Clamped before storing: 150 becomes 100 and -5 becomes 0.
        sensitivity = Math.max(0, Math.min(100, percentage));
        SPController.getInstance().setIntValue(KEY_SENSITIVITY, sensitivity);
    }

    public int getSensitivity() {
        return sensitivity;
    }

    /**
     * Factor applied to relative movement: 0.5 at 0 %, 1 at 50 %, 2 at 100 %.
     */
    public float getSensitivityFactor() {
        // Exponential, so equal steps scale equally: 75 gives 2^(25/50) ≈ 1.41, and 25 gives ≈
        // 0.71.
        return (float) Math.pow(2, (sensitivity - 50) / 50.0);
    }
}
