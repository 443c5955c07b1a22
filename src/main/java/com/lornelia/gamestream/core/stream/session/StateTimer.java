package com.lornelia.gamestream.core.stream.session;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.lornelia.games.communication.jni.DLStreamBridge;
import com.lornelia.gamestream.core.stream.control.MainHandler;
import com.lornelia.gamestream.core.stream.control.StreamDisplay;
import com.lornelia.gamestream.core.ui.gamestream.IGamesView;

/**
 * Refreshes the stream screen's network displays on a fixed period while running: the measured
 * latency goes to the delay view and the monitor.
 */
public class StateTimer implements StreamDisplay {

    /** Latency levels of the monitor: 1 good up to 60 ms, 2 fair up to 120 ms, 3 poor. */
    static int latencyLevel(int latencyMillis) {
        return latencyMillis <= 60 ? 1 : latencyMillis <= 120 ? 2 : 3;
    }

    private final Activity activity;
    private int period;
    private volatile boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            if (running) {
                refresh();
            }
            MainHandler.getInstance().postDelayed(this, period);
        }
    };

    public StateTimer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts (or restarts) the periodic refresh; a period below 100 ms is taken as 100 ms.
     */
    @Override
    public void start(int periodMillis) {
        period = Math.max(100, periodMillis);
        running = true;
        MainHandler.getInstance().removeCallbacks(tick);
        MainHandler.getInstance().postDelayed(tick, period);
    }

    @Override
    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        MainHandler.getInstance().removeCallbacks(tick);
    }

    private void refresh() {
        if (!(activity instanceof IGamesView) || !DLStreamBridge.isStarted()) {
            return;
        }
        int latency = DLStreamBridge.getAverageNetworkLatency();
        IGamesView view = (IGamesView) activity;
        view.setNetDelay(latency);
        view.showMonitorLatency(latency + "ms", latencyLevel(latency));
    }

    /**
     * The left inset of a display cutout (notch), which the monitor is kept clear of.
     */
    public int getOffset() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        WindowInsets insets = decor == null ? null : decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetLeft();
    }
}
