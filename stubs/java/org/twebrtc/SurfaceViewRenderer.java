/*
 * Stand-in for the SDK's renamed WebRTC SurfaceViewRenderer (closed, not served): a SurfaceView
 * that takes video frames. No GL rendering is done; it keeps its settings and the size of the last
 * frame it was given, and reports the first frame to its events callback.
 */
package org.twebrtc;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements v4 {
    private n1.a_2 eglContext;
    private n3.a_2 events;
    private n3.d_2 scalingType = n3.d_2.SCALE_ASPECT_BALANCED;
    private boolean hardwareScaler;
    private int frameCount;
    private int frameWidth;
    private int frameHeight;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(n1.a_2 sharedContext, n3.a_2 rendererEvents) {
        eglContext = sharedContext;
        events = rendererEvents;
        frameCount = 0;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        hardwareScaler = enabled;
    }

    public void setScalingType(n3.d_2 type) {
        scalingType = type;
    }

    @Override
    public void onFrame(q4 frame) {
        frameWidth = frame.c();
        frameHeight = frame.b();
        if (frameCount++ == 0 && events != null) {
            events.onFirstFrameRendered();
        }
    }

    public void release() {
        eglContext = null;
        events = null;
    }
}
