/*
 * Draws the touch mark at the point given by updatePosition, taking its look from a state the
 * caller sets: startAnim for a hold, onMoving for a drag and onHover for hovering. The hold pulse
 * is an endlessly repeating animator that scales the ring's radius. Leaving the window stops it.
 */
package com.lornelia.base.widget.mousetouch.holdview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The mark under a finger that holds the screen in touch mode: a pulsing ring while held, a
 * filled dot while moving and a plain ring while hovering. It never takes touches.
 */
public class DlTouchHoldView extends View {

    private static final int STATE_HOLD = 0;
    private static final int STATE_MOVING = 1;
    private static final int STATE_HOVER = 2;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp in pixels. The ring stroke is a sixth of it and the moving dot 0.6 of it, so at
     * density 2 the ring is 48 px with an 8 px stroke.
     */
    private final float radius;
    private float pointX;
    private float pointY;
    /**
     * Scale on the ring's radius, used only in the hold state, and 1 when no pulse runs.
     */
    private float pulse = 1f;
    private int state = STATE_HOLD;
    private ValueAnimator animator;

    public DlTouchHoldView(Context context) {
        this(context, null);
    }

    public DlTouchHoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(radius / 6);
        ringPaint.setColor(Color.parseColor("#CCFFFFFF"));
        dotPaint.setColor(Color.parseColor("#8842A5F5"));
        setClickable(false);
        setFocusable(false);
    }

    public void updatePosition(float x, float y) {
        pointX = x;
        pointY = y;
        invalidate();
    }

    public void startAnim() {
        // The state is set before stopAnim, which cancels any earlier pulse and resets the scale
        // but leaves the state alone.
        state = STATE_HOLD;
        stopAnim();
        // Swings the scale from 0.7 to 1.1 and back, 600 ms each way, so at density 2 the ring
        // grows from about 34 to 53 px.
        animator = ValueAnimator.ofFloat(0.7f, 1.1f);
        animator.setDuration(600);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pulse = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        pulse = 1f;
        invalidate();
    }

    public void onMoving() {
        // The pulse keeps running here but is not drawn, because onDraw applies it only in the
        // hold state.
        state = STATE_MOVING;
        invalidate();
    }

    public void onHover() {
        state = STATE_HOVER;
        stopAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_MOVING) {
            canvas.drawCircle(pointX, pointY, radius * 0.6f, dotPaint);
        }
        canvas.drawCircle(pointX, pointY, radius * (state == STATE_HOLD ? pulse : 1f), ringPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it does not keep invalidating a view that is no longer
        // shown.
        stopAnim();
        super.onDetachedFromWindow();
    }
}
