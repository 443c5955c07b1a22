/*
 * Draws a pill-shaped track, a filled part up to the knob's right edge, and a square knob as tall
 * as the view, then moves the knob with the finger. A drag starts only on the knob. On release or
 * cancel, the knob either snaps to the end and reports open, or returns to the start and reports a
 * failed try. Once open, touches are ignored until reset.
 */
package com.lornelia.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slide-to-unlock bar: the user drags the knob from the left end to the right end. Letting go
 * at the end opens the lock; letting go earlier reports a failed try and puts the knob back.
 */
public class SlidingLockView extends View {

    public interface OnOpenLockListener {
        void onOpenLocked(boolean isOpen);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnOpenLockListener onOpenLockListener;
    /**
     * Left edge of the knob in pixels, kept between 0 and maxKnobX.
     */
    private float knobX;
    /**
     * The finger's offset inside the knob at touch down, so the knob does not jump under the
     * finger.
     */
    private float downX;
    private boolean dragging;
    private boolean opened;

    public SlidingLockView(Context context) {
        this(context, null);
    }

    public SlidingLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        donePaint.setColor(Color.parseColor("#81C784"));
        knobPaint.setColor(Color.parseColor("#2E7D32"));
    }

    public void setOnOpenLockListener(OnOpenLockListener listener) {
        this.onOpenLockListener = listener;
    }

    public void reset() {
        knobX = 0;
        opened = false;
        dragging = false;
        invalidate();
    }

    private float knobSize() {
        return getHeight();
    }

    private float maxKnobX() {
        // Never below 0, so a view narrower than its height still gives a valid range.
        return Math.max(0, getWidth() - knobSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, r, r, trackPaint);
        // The filled part runs from the left end to the knob's right edge, so it also lies under
        // the knob.
        rect.set(0, 0, knobX + knobSize(), getHeight());
        canvas.drawRoundRect(rect, r, r, donePaint);
        rect.set(knobX, 0, knobX + knobSize(), getHeight());
        canvas.drawRoundRect(rect, r, r, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (opened) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the knob starts a drag. Returning false otherwise means the rest
                // of this gesture does not come here.
                dragging = event.getX() >= knobX && event.getX() <= knobX + knobSize();
                downX = event.getX() - knobX;
                if (dragging) {
                    // Stops a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    knobX = Math.max(0, Math.min(maxKnobX(), event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release, so it also reports a failed try unless the knob
            // is at the end.
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                // Within a pixel of the end counts as open. With width 300 and height 60 the end
                // is 240, so a release at 239.5 opens and snaps to 240.
                opened = knobX >= maxKnobX() - 1;
                if (!opened) {
                    knobX = 0;
                } else {
                    knobX = maxKnobX();
                }
                invalidate();
                if (onOpenLockListener != null) {
                    onOpenLockListener.onOpenLocked(opened);
                }
                return true;
            default:
                return true;
        }
    }
}
