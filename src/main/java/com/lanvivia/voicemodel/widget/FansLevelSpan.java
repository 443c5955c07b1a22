/*
 * Reports its size from the badge drawable's bounds, draws the badge centred in the line, then
 * writes the name over it in white.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

/**
 * Fans-club badge in a chat line: the level badge with the club's name written on it.
 */
public class FansLevelSpan extends ImageSpan {

    private final String fansName;
    private final float textSize;

    public FansLevelSpan(Context context, String fansName, Drawable badge) {
        super(badge);
        this.fansName = fansName == null ? "" : fansName;
        this.textSize = 9 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Ascent is negative, so this is the text's vertical middle; e.g. ascent -30, descent
            // 8 and a 40 px badge give centre -11, top -31 and bottom 9, so the badge sits centred
            // on the text.
            int center = (pfm.descent + pfm.ascent) / 2;
            fm.ascent = fm.top = center - rect.height() / 2;
            fm.descent = fm.bottom = center + rect.height() / 2;
        }
        // Width is the bounds' right edge, so any left offset of the bounds counts as space before
        // the badge.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable badge = getDrawable();
        Rect rect = badge.getBounds();
        canvas.save();
        float transY = top + ((bottom - top) - rect.height()) / 2f;
        canvas.translate(x, transY);
        badge.draw(canvas);
        if (!TextUtils.isEmpty(fansName)) {
            // Copies the line's paint so the typeface stays, then sets white, 9 sp and centred
            // alignment without changing the line's paint.
            Paint textPaint = new Paint(paint);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Centres the text vertically on the badge: height 40, ascent -10, descent 3 gives 20
            // + 3.5 = 23.5.
            float baseline = rect.height() / 2f - (metrics.ascent + metrics.descent) / 2;
            // The level mark takes the badge's left third; the name is centred in the rest.
            float centerX = rect.left + rect.width() * 2 / 3f;
            canvas.drawText(fansName, centerX, baseline, textPaint);
        }
        canvas.restore();
    }
}
