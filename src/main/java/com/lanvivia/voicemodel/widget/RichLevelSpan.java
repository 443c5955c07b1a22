/*
 * Replaces a span of text with a badge built from drawables: a background, with up to three digit
 * images in a row near its right edge. getSize reserves the background's width and centres the
 * line height on the text, and draw centres the badge vertically in the line. Sizes come only from
 * getBounds(), so each drawable's bounds must be set before the span is measured.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Wealth-level badge in a chat line: the level's background with the level's digit images laid
 * on its right part, first digit to last.
 */
public class RichLevelSpan extends ReplacementSpan {

    private final Drawable background;
    private final Drawable[] digits;
    private final int richLevel;
    private final int digitGap;

    public RichLevelSpan(Context context, Drawable background, Drawable first, Drawable second,
                         Drawable third, int richLevel) {
        this.background = background;
        this.digits = new Drawable[]{first, second, third};
        this.richLevel = richLevel;
        // One dp in pixels, rounded; this space follows each digit.
        this.digitGap = Math.round(context.getResources().getDisplayMetrics().density);
    }

    public int getRichLevel() {
        return richLevel;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = background.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Centres the badge on the middle of the text: e.g. ascent -30 and descent 8 give
            // centre -11, and a 40px badge then gets ascent -31 and descent 9.
            int center = (pfm.descent + pfm.ascent) / 2;
            fm.ascent = fm.top = center - rect.height() / 2;
            fm.descent = fm.bottom = center + rect.height() / 2;
        }
        // The advance width is the background's right bound, which equals its width only when its
        // left bound is 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Rect rect = background.getBounds();
        canvas.save();
        canvas.translate(x, top + ((bottom - top) - rect.height()) / 2f);
        background.draw(canvas);
        int digitsWidth = 0;
        // The sum includes one gap after every non-null digit, the last one too.
        for (Drawable digit : digits) {
            if (digit != null) {
                digitsWidth += digit.getBounds().width() + digitGap;
            }
        }
        // Digits end one gap plus an eighth of the badge width before its right edge: e.g. width
        // 80 and two 10px digits with gap 2 give digitsWidth 24 and left 46, so the digits sit at
        // 46 and 58.
        float left = rect.right - digitsWidth - rect.width() / 8f;
        for (Drawable digit : digits) {
            if (digit == null) {
                continue;
            }
            Rect d = digit.getBounds();
            canvas.save();
            canvas.translate(left, (rect.height() - d.height()) / 2f);
            digit.draw(canvas);
            canvas.restore();
            left += d.width() + digitGap;
        }
        canvas.restore();
    }
}
