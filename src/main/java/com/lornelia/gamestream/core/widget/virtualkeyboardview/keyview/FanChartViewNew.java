/*
 * Keeps its own copy of the parts. On each draw it splits the circle into equal sectors from the
 * top clockwise, with a divider at each sector's start and the part's name at each sector's
 * middle.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the parts of a combination key as equal sectors of a circle, each with its key name.
 */
public class FanChartViewNew extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<FanChartItem> items = new ArrayList<>();

    public FanChartViewNew(Context context) {
        this(context, null);
    }

    public FanChartViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#804BFFE3"));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Copies into the view's own list, so later changes to the caller's list are not shown. null
     * just clears it.
     */
    public void setData(List<FanChartItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        invalidate();
    }

    /**
     * Returns the internal list itself, so edits made through it show only after something redraws
     * the view.
     */
    public List<FanChartItem> getData() {
        return items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = items.size();
        // Nothing is drawn when there are no parts, which also keeps 360 / count from dividing by
        // zero.
        if (count == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Names get smaller once there are more than two parts.
        textPaint.setTextSize(radius / (count > 2 ? 2.6f : 2.2f));
        // For example, three parts give 120 degree sectors starting at -90, 30 and 150, with
        // labels at -30, 90 and 210.
        float sweep = 360f / count;
        for (int i = 0; i < count; i++) {
            // Sector i starts at the top and runs clockwise; its label sits half way out.
            double start = Math.toRadians(-90 + sweep * i);
            if (count > 1) {
                canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(start)),
                        cy + (float) (radius * Math.sin(start)), linePaint);
            }
            double middle = Math.toRadians(-90 + sweep * i + sweep / 2);
            // A single part has no divider, and its name sits in the centre.
            float distance = count == 1 ? 0 : radius / 2f;
            float x = cx + (float) (distance * Math.cos(middle));
            float y = cy + (float) (distance * Math.sin(middle)) - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(items.get(i).getName(), x, y, textPaint);
        }
    }
}
