/*
 * Keeps the text on one line by lowering its size 1 px at a time until it fits the width inside
 * the padding, never below a third of the last size set. maxTextSize holds that set size, and
 * refit runs when the text, the width or the set size changes.
 */
package com.lornelia.base.widget.autotextview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView whose text shrinks until it fits its width, down to a third of the size
 * it was given.
 */
public class AutofitTextView extends TextView {

    private float maxTextSize;
    private final Paint measurePaint = new Paint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Records the requested size, in pixels, as the upper bound for fitting.
        maxTextSize = getTextSize();
        refit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refit();
        }
    }

    private void refit() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so no fitting happens until onSizeChanged.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        float min = maxTextSize / 3f;
        float size = maxTextSize;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // With a set size of 30 px the floor is 10. Text too wide at 30 steps down to 29, 28 and
        // so on until it fits or reaches 10.
        while (size > min && measurePaint.measureText(text) > available) {
            size -= 1f;
            measurePaint.setTextSize(size);
        }
        if (getTextSize() != size) {
            // Calls TextView's setTextSize directly, so the override above does not replace
            // maxTextSize with the shrunk size.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
