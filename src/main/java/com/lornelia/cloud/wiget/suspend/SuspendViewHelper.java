/*
 * Serves as the view's touch listener and consumes every down, move, up and cancel itself: a down
 * records the finger's raw screen position and the view's position, moves past the slop shift the
 * view by the finger's offset, and the up reports a click or snaps the view sideways. The setters
 * return this for chaining.
 */
package com.lornelia.cloud.wiget.suspend;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes a floating view (an ad over a page) draggable inside its parent, between the top and
 * bottom margins; on release it goes to the nearer side edge, animated unless turned off. A touch
 * that moves less than the slop (dp) is a click.
 */
public class SuspendViewHelper implements View.OnTouchListener {

    private final View view;
    private final float slop;
    private int marginTop;
    private int marginBottom;
    private boolean draggable = true;
    private boolean animation = true;
    private SuspendClickListener clickListener;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    /**
     * Set once a touch passes the slop and kept until the next down, so coming back inside the
     * slop still counts as a drag.
     */
    private boolean moved;

    public SuspendViewHelper(View view, int slopDp) {
        this.view = view;
        // Converted to pixels once, with the density at construction: 8dp on a density of 3.0
        // gives 24px.
        this.slop = slopDp * view.getResources().getDisplayMetrics().density;
    }

    public SuspendViewHelper setMargin(int top, int bottom) {
        marginTop = top;
        marginBottom = bottom;
        return this;
    }

    public SuspendViewHelper setClickListener(SuspendClickListener listener) {
        clickListener = listener;
        return this;
    }

    public SuspendViewHelper setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public SuspendViewHelper setIsAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = v.getX();
                startY = v.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Straight-line distance: with a 24px slop, dx 15 and dy 20 (25px) starts a drag,
                // while dx 15 and dy 15 (about 21px) does not.
                if (!moved && Math.hypot(dx, dy) < slop) {
                    return true;
                }
                moved = true;
                if (draggable && v.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    // Start position plus the finger's total offset, clamped: a 1080x1920 parent,
                    // a 200x200 view and margins 100 and 150 keep x in 0..880 and y in 100..1570.
                    v.setX(clamp(startX + dx, 0, parent.getWidth() - v.getWidth()));
                    v.setY(clamp(startY + dy, marginTop, parent.getHeight() - v.getHeight() - marginBottom));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                } else if (draggable) {
                    toEdge(v);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (moved && draggable) {
                    toEdge(v);
                }
                return true;
            default:
                return false;
        }
    }

    private void toEdge(View v) {
        if (!(v.getParent() instanceof ViewGroup)) {
            return;
        }
        int parentWidth = ((ViewGroup) v.getParent()).getWidth();
        // Compares the view's centre with the parent's: in a 1080-wide parent a 200-wide view at x
        // 400 has centre 500, below 540, so it goes to 0; at x 500 (centre 600) it goes to 880.
        float x = v.getX() + v.getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - v.getWidth();
        if (animation) {
            v.animate().x(x).setDuration(200).start();
        } else {
            v.setX(x);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public interface SuspendClickListener {
        void onClick();
    }
}
