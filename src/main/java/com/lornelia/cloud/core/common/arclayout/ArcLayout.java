/*
 * FrameLayout that paints a filled shape in onDraw: a rectangle whose bottom edge is a quadratic
 * curve, in the colour given to setColor (white by default).
 */
package com.lornelia.cloud.core.common.arclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A colour block whose bottom edge bends down in an arc, drawn behind its children.
 */
public class ArcLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        // ViewGroups skip onDraw by default, so without this the shape would not be painted.
        setWillNotDraw(false);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float arcHeight = height / 4f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height - arcHeight);
        // The sides stop a quarter of the height above the bottom and the control point sits the
        // same distance below it, so the curve's middle touches the bottom edge exactly: for
        // height 200, sides end at 150, control at 250, midpoint at 200.
        path.quadTo(width / 2f, height + arcHeight, 0, height - arcHeight);
        path.close();
        canvas.drawPath(path, paint);
        // Painting the path before super keeps it behind the children, which are drawn afterwards.
        super.onDraw(canvas);
    }
}
