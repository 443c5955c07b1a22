/*
 * Watches touches in dispatchTouchEvent and, while setShowEffect(true) holds, starts a 400 ms ring
 * at each touch-down point. A new tap cancels the previous ring. fraction drives the drawing, and
 * -1 means there is nothing to draw.
 */
package com.lornelia.base.widget.mousetouch.spreadview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * An overlay that spreads a ring from each place the screen is tapped, while the effect is on.
 * It only watches touches: every touch passes on to the views below.
 */
public class DlSpreadView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxRadius;
    private boolean showEffect;
    private float x;
    private float y;
    /**
     * Progress of the current ring from 0 to 1, or -1 when no ring shows.
     */
    private float fraction = -1f;
    private ValueAnimator animator;

    public DlSpreadView(Context context) {
        this(context, null);
    }

    public DlSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(maxRadius / 8);
        paint.setColor(Color.WHITE);
    }

    public void setShowEffect(boolean showEffect) {
        this.showEffect = showEffect;
        if (!showEffect && animator != null) {
            animator.cancel();
            // Cancelling leaves fraction where it stopped, so it is set to -1 here to clear the
            // ring.
            fraction = -1f;
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (showEffect && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            spread(event.getX(), event.getY());
        }
        // Returning false, even for the down event, tells the parent this view used nothing. The
        // gesture then goes to the views below, and its later events do not come here.
        return false;
    }

    private void spread(float px, float py) {
        x = px;
        y = py;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                if (fraction >= 1f) {
                    // The last frame reaches 1, which would draw a full-size ring with alpha 0, so
                    // -1 clears it instead.
                    fraction = -1f;
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fraction < 0f) {
            return;
        }
        paint.setAlpha((int) (255 * (1f - fraction)));
        // The radius grows from 0 to 36 dp while alpha falls from 255. Halfway, the ring has an 18
        // dp radius and alpha 127.
        canvas.drawCircle(x, y, maxRadius * fraction, paint);
    }
}
