/*
 * Clips what the ImageView draws to a rounded rectangle of the view's size, with 8dp corners by
 * default, changeable in pixels through setRadius.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView clipped to a rectangle with rounded corners (8dp unless set).
 */
public class RoundImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Redraws at once because the clip path is built in onDraw from this value.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip covers only super.onDraw, so the background stays unclipped; the path is
        // rebuilt each frame from the current size.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
