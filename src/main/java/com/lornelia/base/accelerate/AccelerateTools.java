package com.lornelia.base.accelerate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.saott.AccelerationCallBack;
import com.huawei.saott.AccelerationManager;
import com.huawei.saott.model.FlowProperty;
import com.huawei.saott.model.MediaComponent;

import java.util.ArrayList;

/**
 * Smart acceleration of the stream through the bundled QoS SDK. A VIP stream that starts on a
 * metered (mobile) line gets a QoS instance towards the stream host; it is released when the line
 * stops being metered or the stream is left. While an instance is up the stream may use its
 * guaranteed bandwidth. A failed apply is tried again, at most once a minute, when the frame rate
 * keeps dropping.
 */
public class AccelerateTools {

    /**
     * The app's account at the QoS API (the SDK's privateIpv4, loginName and password arguments).
     */
    private static final String QOS_ACCESS_KEY = "dl-stream-ak";
    private static final String QOS_SECRET_KEY = "dl-stream-sk";
    private static final String QOS_APP_ID = "dl-stream";
    /**
     * Low-latency media flow, both directions.
     */
    private static final int MEDIA_TYPE = 1001;
    private static final int FLOW_DIRECTION_BOTH = 2;
    private static final String FLOW_PROTOCOL = "UDP";

    private static final int MIN_BITRATE = 2000;
    private static final int MAX_BITRATE = 8000;
    /**
     * Bandwidth in kbps that an accelerated line carries.
     */
    private static final int ACCELERATED_BANDWIDTH = 8000;
    private static final float LOW_FRAME_RATE = 60f;
    private static final int LOW_FRAME_SAMPLES = 5;
    private static final long RETRY_INTERVAL_MS = 60 * 1000;

    public interface AccelerateListener {
        void onAccelerateStart();

        void onAccelerateResult(boolean success);

        void onShowTip();
    }

    private static final class Holder {
        private static final AccelerateTools INSTANCE = new AccelerateTools();
    }

    public static AccelerateTools getInstance() {
        return Holder.INSTANCE;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String host;
    private boolean vip;
    private boolean meter;
    private AccelerateListener listener;
    private String instanceId;
    private boolean applying;
    private long lastApplyTime;
    private int lowFrameSamples;

    private AccelerateTools() {
    }

    public synchronized void init(Context context, String host, boolean isVip, boolean isMeter, AccelerateListener listener) {
        this.listener = listener;
        this.vip = isVip;
        this.meter = isMeter;
        this.lowFrameSamples = 0;
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (instanceId != null && TextUtils.equals(this.host, host) && allowed()) {
            notifyTip();
            return;
        }
        if (applying && TextUtils.equals(this.host, host) && allowed()) {
            return;
        }
        if (instanceId != null) {
            release();
        }
        this.host = host;
        if (allowed()) {
            apply();
        }
    }

    private boolean allowed() {
        return vip && meter && context != null && !TextUtils.isEmpty(host);
    }

    public synchronized void setIsMeter(boolean isMeter) {
        if (meter == isMeter) {
            return;
        }
        meter = isMeter;
        if (!isMeter) {
            release();
        } else if (allowed() && instanceId == null && !applying) {
            apply();
        }
    }

    public synchronized boolean isEnabled() {
        return instanceId != null;
    }

    /**
     * The bandwidth in kbps that the active acceleration carries, 0 without one.
     */
    public synchronized int getRawValue() {
        return instanceId != null ? ACCELERATED_BANDWIDTH : 0;
    }

    /**
     * The bitrate the stream starts at: raised to the accelerated bandwidth while one is active.
     */
    public synchronized int convertBitrate(int bitrate) {
        return instanceId != null ? Math.max(bitrate, ACCELERATED_BANDWIDTH) : bitrate;
    }

    /**
     * A bitrate in kbps limited to what the stream supports.
     */
    public int clampValue(int bitrate) {
        return Math.max(MIN_BITRATE, Math.min(MAX_BITRATE, bitrate));
    }

    /**
     * Takes the stream's frame rate as a percentage of its target, about once a second.
     */
    public synchronized void onFrameRate(float progress) {
        if (progress >= LOW_FRAME_RATE) {
            lowFrameSamples = 0;
            return;
        }
        lowFrameSamples++;
        if (lowFrameSamples >= LOW_FRAME_SAMPLES && instanceId == null && !applying && allowed()
                && System.currentTimeMillis() - lastApplyTime >= RETRY_INTERVAL_MS) {
            lowFrameSamples = 0;
            apply();
        }
    }

    /**
     * Releases the active acceleration, when there is one.
     */
    public synchronized void release() {
        final String id = instanceId;
        instanceId = null;
        applying = false;
        if (id == null || context == null) {
            return;
        }
        stop(id);
    }

    private void apply() {
        applying = true;
        lastApplyTime = System.currentTimeMillis();
        final String target = host;
        final AccelerateListener l = listener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onAccelerateStart();
                }
            });
        }
        AccelerationManager.getInstance().startAcceleration(context, QOS_ACCESS_KEY, QOS_SECRET_KEY, QOS_APP_ID, false,
                media(target), new AccelerationCallBack() {
                    @Override
                    protected void onFail(int code, String msg) {
                        onApplied(target, null);
                    }

                    @Override
                    protected void onSuccess(int code, String msg) {
                        onApplied(target, msg);
                    }
                });
    }

    private void onApplied(String target, String id) {
        final AccelerateListener l;
        synchronized (this) {
            if (!applying || !TextUtils.equals(target, host)) {
                // Released or moved to another host meanwhile: the new instance is not wanted.
                if (!TextUtils.isEmpty(id) && context != null) {
                    stop(id);
                }
                return;
            }
            applying = false;
            instanceId = TextUtils.isEmpty(id) ? null : id;
            l = listener;
        }
        final boolean success = !TextUtils.isEmpty(id);
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onAccelerateResult(success);
                }
            });
        }
    }

    private void stop(String id) {
        AccelerationManager.getInstance().stopAcceleration(context, id, QOS_ACCESS_KEY, QOS_SECRET_KEY, QOS_APP_ID,
                new AccelerationCallBack() {
                    @Override
                    protected void onFail(int code, String msg) {
                    }

                    @Override
                    protected void onSuccess(int code, String msg) {
                    }
                });
    }

    private void notifyTip() {
        final AccelerateListener l = listener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onShowTip();
                }
            });
        }
    }

    private static ArrayList<MediaComponent> media(String destination) {
        FlowProperty flow = new FlowProperty();
        flow.setDirection(FLOW_DIRECTION_BOTH);
        flow.setDestinationIPAddress(destination);
        flow.setProtocol(FLOW_PROTOCOL);
        ArrayList<FlowProperty> flows = new ArrayList<>();
        flows.add(flow);
        MediaComponent component = new MediaComponent();
        component.setType(MEDIA_TYPE);
        component.setFlowProperties(flows);
        ArrayList<MediaComponent> list = new ArrayList<>();
        list.add(component);
        return list;
    }
}
