/*
 * Stand-in for the SDK's closed internal base of its game views (com.tencent.tcgsdk.a, not
 * served): a FrameLayout holding the video renderer, which hears the session's lifecycle, stats
 * and reconnects. The SDK's own overlays for those (hints, stats panel) are not rebuilt, so the
 * listener methods do nothing here.
 */
package com.tencent.tcgsdk.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tcgsdk.api.IReconnectListener;
import com.tencent.tcgsdk.api.IStatsListener;
import com.tencent.tcgsdk.api.ITcgListener;
import com.tencent.tcgsdk.api.PerfValue;

import org.twebrtc.SurfaceViewRenderer;

public class r extends FrameLayout implements ITcgListener, IStatsListener, IReconnectListener {
    private final SurfaceViewRenderer renderer;

    public r(Context context) {
        this(context, null);
    }

    public r(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public r(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renderer = new SurfaceViewRenderer(context);
        addView(renderer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SurfaceViewRenderer getSurfaceRenderer() {
        return renderer;
    }

    @Override
    public void onInitSuccess(String clientSession) {
    }

    @Override
    public void onInitFailure(int errorCode) {
    }

    @Override
    public void onConnectionSuccess() {
    }

    @Override
    public void onConnectionFailure(int errorCode, String errorMsg) {
    }

    @Override
    public void onDrawFirstFrame() {
    }

    @Override
    public void onConnectionTimeout() {
    }

    @Override
    public void onStats(PerfValue perf, String sdkVersion, String region, String serverIp) {
    }

    @Override
    public void onReconnecting(int count) {
    }
}
