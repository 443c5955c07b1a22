/*
 * Draws tick marks over the normal SeekBar at each interior step, from 1 to max − 1, after the
 * track and thumb are drawn. Colour and width setters redraw the view right away.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar with a tick drawn at every step between 0 and max.
 */
public class RulerSeekBar extends SeekBar {
    private final Paint rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Tick width in pixels; each tick is also 4 × rulerWidth tall, centred vertically.
     */
    private int rulerWidth = 2;

    public RulerSeekBar(Context context) {
        this(context, null);
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rulerPaint.setColor(Color.WHITE);
    }

    public void setRulerColor(int color) {
        rulerPaint.setColor(color);
        invalidate();
    }

    public void setRulerWidth(int rulerWidth) {
        this.rulerWidth = rulerWidth;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // Returns early when max is 0 or less, which also avoids dividing by zero in the position
        // formula.
        if (max <= 0) {
            return;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getHeight() / 2f - rulerWidth * 2;
        float bottom = getHeight() / 2f + rulerWidth * 2;
        for (int i = 1; i < max; i++) {
            // The padded width is split into max equal parts: with max 4, a width of 400 and no
            // padding, ticks fall at 100, 200 and 300.
            float x = getPaddingLeft() + available * i / (float) max;
            canvas.drawRect(x - rulerWidth / 2f, top, x + rulerWidth / 2f, bottom, rulerPaint);
        }
    }
}
