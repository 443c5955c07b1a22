/*
 * Shows a floating stats panel with a resolution line and five metrics, each formatted through its
 * string resource. Each of the five metrics is coloured by a level: 3 is bad, 2 is fair, and any
 * other value is good. When movable is set, dragging moves the whole view by the finger's
 * raw-screen offset from the touch-down point. The close icon only calls the registered listener
 * and leaves removal to it. NetworkSpeedViewNew reuses levelColor for its delay text.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

/**
 * 实时监控：分辨率、延迟、带宽、帧率和网络速率，数值按等级（1 好，2 一般，3 差）着色。可拖动，可关闭。
 */
public class MonitorView extends LinearLayout {

    private final TextView resolutionView;
    private final TextView latencyView;
    private final TextView bandwidthView;
    private final TextView fpsView;
    private final TextView delayView;
    private final TextView rateView;
    /**
     * Null until setOnMonitorViewCloseListener is called; close clicks do nothing until then.
     */
    private OnMonitorViewCloseListener closeListener;
    /**
     * False by default, so touches go to the children and to the default view handling.
     */
    private boolean movable;
    /**
     * Raw screen position of the last touch-down; with startX and startY it fixes the drag origin.
     */
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;

    public MonitorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.dl_view_monitor, this, true);
        resolutionView = findViewById(R.id.tv_monitor_resolution);
        latencyView = findViewById(R.id.tv_monitor_latency);
        bandwidthView = findViewById(R.id.tv_monitor_bandwidth);
        fpsView = findViewById(R.id.tv_monitor_fps);
        delayView = findViewById(R.id.tv_monitor_delay);
        rateView = findViewById(R.id.tv_monitor_rate);
        findViewById(R.id.iv_monitor_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnMonitorViewCloseListener(OnMonitorViewCloseListener listener) {
        closeListener = listener;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setResolution(String resolution) {
        // Resolution carries no level, so its text colour is whatever the layout gives it.
        resolutionView.setText(getContext().getString(R.string.dl_monitor_resolution, resolution));
    }

    public void setLatency(String latency, int level) {
        show(latencyView, R.string.dl_monitor_latency, latency, level);
    }

    public void setBandwidth(String bandwidth, int level) {
        show(bandwidthView, R.string.dl_monitor_bandwidth, bandwidth, level);
    }

    public void setFps(String fps, int level) {
        show(fpsView, R.string.dl_monitor_fps, fps, level);
    }

    public void setNetworkDelay(String delay, int level) {
        show(delayView, R.string.dl_monitor_delay, delay, level);
    }

    public void setNetworkRate(String rate, int level) {
        show(rateView, R.string.dl_monitor_rate, rate, level);
    }

    private void show(TextView view, int format, String value, int level) {
        view.setText(getContext().getString(format, value));
        // levelColor returns a colour resource id, which is resolved to an actual colour here.
        view.setTextColor(getResources().getColor(levelColor(level)));
    }

    /**
     * Only 2 and 3 are matched, so 1, 0 or 5 all map to the good colour.
     */
    static int levelColor(int level) {
        if (level == 3) {
            return R.color.dl_level_bad;
        }
        if (level == 2) {
            return R.color.dl_level_fair;
        }
        return R.color.dl_level_good;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded even though it is not intercepted, so child clicks such as the
        // close icon still get it and a later intercepted move has its start point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
            startX = getX();
            startY = getY();
        }
        // Takes over the gesture only on a move while movable; the rest of the gesture then comes
        // to onTouchEvent, which uses the down values saved above.
        return movable && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!movable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the down lands where no child consumes it, so the origin is saved
                // here too.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates do not shift as the view moves. For example, a down at raw x 300
                // with startX 50, then a move to raw x 340, places the view at x 90.
                setX(startX + event.getRawX() - downRawX);
                setY(startY + event.getRawY() - downRawY);
                return true;
            // Up, cancel and any other action are also consumed while movable.
            default:
                return true;
        }
    }

    public interface OnMonitorViewCloseListener {
        void onClose();
    }
}
