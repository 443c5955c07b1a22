/*
 * Draws a rounded bar along the bottom edge of the view that slides and stretches between tab
 * titles as the pager scrolls. onPositionDataProvide supplies one Rect per title. Each
 * onPageScrolled call blends the current and next title's edges by the scroll offset into lineRect
 * and asks for a redraw. onDraw then paints lineRect with the set colours.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager indicator: a line under the selected title, filled with a left-to-right gradient of the
 * given colours, sliding between titles as the pager scrolls. Modes as MagicIndicator's line
 * indicator: 0 as wide as the title's cell, 1 as wide as the title, 2 the given line width.
 */
public class LineGradientIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * The view's own list, refilled by onPositionDataProvide; while it is empty, onPageScrolled
     * does nothing.
     */
    private final List<Rect> titleBounds = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private int[] colors;

    public LineGradientIndicator(Context context) {
        super(context);
        // Defaults in pixels are 3dp high and 10dp wide; the width only matters in MODE_EXACTLY.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect stays empty until the first scroll callback, and has zero width if both edges
        // land on the same x.
        if (lineRect.width() <= 0) {
            return;
        }
        if (colors != null && colors.length > 1) {
            // The gradient is rebuilt each frame from the bar's current edges, so the full run of
            // colours always spans the bar as it stretches; null positions spread the colours
            // evenly.
            paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, colors, null,
                    Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            // With no colours the bar is opaque white; a single colour is drawn solid because
            // LinearGradient needs at least two.
            paint.setColor(colors != null && colors.length == 1 ? colors[0] : 0xFFFFFFFF);
        }
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleBounds.isEmpty()) {
            return;
        }
        // Both indices are clamped to the list, so on the last page next equals current and the
        // bar stays put.
        Rect current = titleBounds.get(Math.min(Math.max(position, 0), titleBounds.size() - 1));
        Rect next = titleBounds.get(Math.min(Math.max(position + 1, 0), titleBounds.size() - 1));
        // Linear blend by the scroll fraction: e.g. current spanning 0..100, next spanning
        // 100..220 and offset 0.5 give left 50 and right 160.
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * positionOffset;
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * positionOffset;
        // The bar sits flush with the view's bottom edge and is lineHeight tall.
        float bottom = getHeight();
        lineRect.set(left, bottom - lineHeight, right, bottom);
        invalidate();
    }

    private float lineLeft(Rect title) {
        // Exact mode centres a bar lineWidth wide on the title, e.g. centre 50 and width 30 give
        // 35..65; every other mode uses the Rect's own left and right.
        if (mode == MODE_EXACTLY) {
            return title.exactCenterX() - lineWidth / 2;
        }
        return title.left;
    }

    private float lineRight(Rect title) {
        if (mode == MODE_EXACTLY) {
            return title.exactCenterX() + lineWidth / 2;
        }
        return title.right;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds.clear();
        this.titleBounds.addAll(titleBounds);
    }
}
