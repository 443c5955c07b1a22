/*
 * Draws a filled yellow circle centred in the view that grows and fades once every 900 ms while
 * startAnim's animator runs. stopAnim clears it.
 */
package com.lornelia.base.widget.mousetouch.mouseshow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A glow that pulses around the mouse cursor so the user can find it.
 */
public class CursorAnimView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private ValueAnimator animator;

    public CursorAnimView(Context context) {
        this(context, null);
    }

    public CursorAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFD54F"));
    }

    public void startAnim() {
        stopAnim();
        // Each cycle restarts from 0, so the glow begins small again rather than shrinking back.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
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
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no animator nothing is drawn, so the redraw in stopAnim clears the view.
        if (animator == null) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        paint.setAlpha((int) (200 * (1f - fraction)));
        // For a 100 by 60 view the largest radius is 30. At fraction 0.5 the circle has radius
        // 19.5 and alpha 100, and at the end of a cycle radius 30 and alpha 0.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.3f + 0.7f * fraction), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
