package com.lornelia.cloud.wiget.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * Draws its text at the given size (px), centred on the line's middle, as the small discount
 * note after a button's label.
 */
public class DiscountSpan extends ReplacementSpan {

    private final int textSize;

    public DiscountSpan(int textSize) {
        this.textSize = textSize;
    }

    private Paint sized(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return p;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) sized(paint).measureText(text, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint p = sized(paint);
        Paint.FontMetrics fm = p.getFontMetrics();
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, start, end, x, baseline, p);
    }
}
