/*
 * Takes over a touch only once a downward drag passes the touch slop while the ready listener
 * reports true. From then on onTouchEvent scales the header with the drag; on release it springs
 * the header back and may start a refresh. refreshing blocks new refreshes until finishRefresh
 * clears it.
 */
package com.lornelia.cloud.wiget.view.flexiblelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-down on the content (when the ready listener says it is at its top) enlarges the header
 * picture; letting go past the threshold starts a refresh, until finishRefresh.
 */
public class FlexibleLayout extends FrameLayout {

    private static final float MAX_SCALE = 1.5f;

    private View header;
    private boolean refreshable;
    private boolean refreshing;
    /**
     * Set only in onInterceptTouchEvent and cleared on down, up or cancel; it decides whether
     * onTouchEvent handles the gesture.
     */
    private boolean pulling;
    private float downY;
    private float pull;
    private final int touchSlop;
    private OnReadyPullListener readyListener;
    private OnRefreshListener refreshListener;

    public FlexibleLayout(Context context) {
        this(context, null);
    }

    public FlexibleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public FlexibleLayout setHeader(View header) {
        this.header = header;
        return this;
    }

    public FlexibleLayout setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
        return this;
    }

    public FlexibleLayout setReadyListener(OnReadyPullListener readyListener) {
        this.readyListener = readyListener;
        return this;
    }

    public FlexibleLayout setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        return this;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    private boolean isReady() {
        return header != null && readyListener != null && readyListener.isReady();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move larger than the touch slop counts; upward drags and small
                // jitters reach the children as usual.
                if (isReady() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                    // Resetting downY here makes the pull start at 0 rather than jumping by the
                    // slop already travelled.
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging back above the start point clamps to 0, so the header never shrinks
                // below its own size.
                pull = Math.max(0, ev.getY() - downY);
                // Scale grows with the pull relative to the header height: with height 400, a pull
                // of 100 gives 1.25, and a pull of 300 gives 1.75, capped at 1.5. Math.max(1, ...)
                // avoids dividing by a zero height before layout.
                float scale = Math.min(MAX_SCALE, 1 + pull / Math.max(1, header.getHeight()));
                header.setScaleX(scale);
                header.setScaleY(scale);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.animate().scaleX(1).scaleY(1).setDuration(200).start();
                // The threshold is a quarter of the header height, e.g. a pull over 100px for a
                // 400px header. refreshing stays true until finishRefresh, so later pulls do not
                // fire again.
                if (refreshable && !refreshing && pull > header.getHeight() / 4f && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                // Cleared so that a later gesture released without any move cannot trigger a
                // refresh with an old value.
                pull = 0;
                return true;
            default:
                return true;
        }
    }

    public interface OnReadyPullListener {
        boolean isReady();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
