/*
 * Keeps a current item and a pixel offset from it, and the drawing, touch and fling code all read
 * and change that pair. A drag moves the offset through scrollBy. Releasing the finger starts an
 * OverScroller fling from the current offset and sets settleAfterFling. Each frame, computeScroll
 * copies the fling's position into the offset and clamps it. When the fling ends, settle rounds
 * the offset to whole rows, moves currentItem there, zeroes the offset and reports any change to
 * the listener. onDraw places rows from currentItem plus the offset and asks the adapter for item
 * text.
 */
package com.lornelia.base.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.lornelia.base.widget.wheelview.adapter.WheelAdapter;

/**
 * A vertical wheel of text items: the middle row is the current item. It is dragged or flung and
 * settles on a row; a cyclic wheel wraps around at both ends.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * The measured height holds five rows, and onDraw draws one extra row on each side so that
     * rows sliding in at the edges already show.
     */
    private static final int VISIBLE_ROWS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int currentItem;
    /**
     * Scroll offset from the current item in pixels; positive moves to later items.
     */
    private float offset;
    /**
     * Y of the previous touch event; each move scrolls by the difference from it.
     */
    private float lastY;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The fling runs on the offset itself, so getCurrY is a new offset and not a delta.
     */
    private final OverScroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel.
     */
    private android.view.VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#222222"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.85f);
        outerPaint.setColor(Color.parseColor("#9E9E9E"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
        scroller = new OverScroller(context);
    }

    /**
     * Zeroes the offset and stops any fling so no old scroll is settled against the new items. A
     * current item past the end moves to the last item, e.g. 7 with 5 items becomes 4, or 0 when
     * empty; the listener is not called.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        scroller.forceFinished(true);
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = count > 0 ? count - 1 : 0;
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        // Negative indexes become 0. The listener is not called.
        this.currentItem = Math.max(0, currentItem);
        offset = 0;
        scroller.forceFinished(true);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        // Row height is 2.2 times the centre text size; if 18sp comes to 36px, a row is 79.2px.
        return centerPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus padding, e.g. 396px plus padding for 79.2px rows; resolveSize still
        // honours an exact or at-most spec from the parent.
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the middle row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
        if (count == 0) {
            return;
        }
        // Floor keeps rest in [0, row) for negative offsets too: with row 80 and offset -100,
        // shift is -2 and rest is 60, so the row at i=1 is currentItem-1 drawn 20px below centre.
        int shift = (int) Math.floor(offset / row);
        float rest = offset - shift * row;
        // half is 3, so i runs from -3 to 3, drawing seven rows.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + shift + i;
            if (cyclic) {
                // The double modulo wraps negatives into range: index -1 with 5 items gives (-1 +
                // 5) % 5 = 4.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * row - rest;
            // Only a row whose centre lies within half a row of the middle gets the larger dark
            // paint.
            Paint paint = Math.abs(y - centerY) < row / 2 ? centerPaint : outerPaint;
            Object item = adapter.getItem(index);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs on
            // y rather than resting them on it.
            canvas.drawText(String.valueOf(item), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view returns false and takes no part in the gesture.
        if (getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = android.view.VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settleAfterFling = false;
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which moves toward later items.
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Pixels per second, negated so an upward fling raises the offset the same way a
                // drag does.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // The bounds of half the int range leave the fling effectively unbounded; in a
                // non-cyclic wheel, scrollBy clamps each frame in computeScroll instead.
                scroller.fling(0, (int) offset, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                settleAfterFling = true;
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    /**
     * Set on release and cleared on touch down or when settle runs, so a scroller stop that no
     * release started never settles.
     */
    private boolean settleAfterFling;

    private void scrollBy(float dy) {
        offset += dy;
        if (!cyclic) {
            float row = rowHeight();
            // Limits let the first item at most reach the middle at one end and the last item at
            // the other: with 5 items, currentItem 1 and row 80, the offset stays in [-80, 240].
            float min = -currentItem * row;
            float max = (getItemsCount() - 1 - currentItem) * row;
            offset = Math.max(min, Math.min(max, offset));
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            float before = offset;
            offset = scroller.getCurrY();
            // scrollBy(0) applies the non-cyclic clamp without moving the offset.
            scrollBy(0);
            // Once the clamped offset stops changing at an end, the fling is stopped so the wheel
            // settles on the next frame instead of running out the fling.
            if (settleAfterFling && offset == before && !scroller.isFinished() && !cyclic) {
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
            return;
        }
        if (settleAfterFling) {
            settleAfterFling = false;
            settle();
        }
    }

    /**
     * Moves the row nearest the middle into the middle and reports it.
     */
    private void settle() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Rounds to the nearest row: offset 130 with row 80 is 1.625, so the wheel moves 2 rows. A
        // non-cyclic index is clamped to the items. With the offset zeroed, the chosen row is
        // drawn in the middle on the next frame without further animation.
        int rows = Math.round(offset / rowHeight());
        int index = currentItem + rows;
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        offset = 0;
        boolean changed = index != currentItem;
        currentItem = index;
        invalidate();
        // Fires only when the settled row differs from the one before the gesture.
        if (changed && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }
}
