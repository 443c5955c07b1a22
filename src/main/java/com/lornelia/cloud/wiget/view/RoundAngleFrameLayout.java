/*
 * Clips the drawing of its children to a rounded rectangle the size of the view. The shape is
 * rebuilt on each draw from the current width and height, so size changes are picked up.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that clips its children to rounded corners; the radius is in pixels (8dp unless
 * set), 0 gives square corners.
 */
public class RoundAngleFrameLayout extends FrameLayout {

    /**
     * Reused on every draw instead of allocating a new path and rectangle each time.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    /**
     * The value is taken as pixels with no dp conversion, e.g. 8 gives 8px; invalidate redraws
     * with the new clip.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // restoreToCount drops the clip once the children are drawn, so anything drawn later in
        // the pass is not clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
