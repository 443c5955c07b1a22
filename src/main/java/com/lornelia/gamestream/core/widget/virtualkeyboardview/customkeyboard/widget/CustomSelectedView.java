/*
 * Draws a 2dp outline with fully rounded ends and a filled dot near the top right corner; one
 * paint switches between stroke and fill on each pass.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The mark laid over a key picked for a skill circle: a highlighted outline and a dot in the corner.
 */
public class CustomSelectedView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CustomSelectedView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#4BFFE3"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getResources().getDisplayMetrics().density * 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the whole line inside the view; a radius of half the
        // shorter side rounds the short ends into semicircles.
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        // With density 3 the stroke is 6px and the dot has radius 12px, centred 18px in from the
        // top and right edges.
        canvas.drawCircle(getWidth() - stroke * 3, stroke * 3, stroke * 2, paint);
    }
}
