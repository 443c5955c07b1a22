/*
 * Takes part in vertical nested scrolls only: onNestedPreScroll spends upward drags on raising the
 * layout up to the maximum offset (header height minus retainHeight), and spends downward drags on
 * lowering it only once the child is at its top; onNestedScroll also takes the child's leftover
 * downward scroll. Every offset change goes through scrollHeader, which clamps, translates and
 * notifies. onMeasure adds the maximum offset to the height so the content still reaches the
 * bottom while raised.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child (the header) is pushed up off the screen, by translating
 * the whole layout, while the scrolling content below it is scrolled up, leaving retainHeight of
 * it; scrolling the content back to its top brings the header down again. The listener gets the
 * header height still shown above the kept part.
 */
public class NestedScrollingScaleParent2Layout extends LinearLayout implements NestedScrollingParent2 {

    private final NestedScrollingParentHelper helper = new NestedScrollingParentHelper(this);
    private int retainHeight;
    private int scrollHeight;
    private OnNestedHeightChangedListener mNestedHeightChangedListener;
    /**
     * Read only when a nested scroll starts; false refuses new nested scrolls but does not stop
     * one already under way.
     */
    public boolean mCanScroll = true;

    public NestedScrollingScaleParent2Layout(Context context) {
        this(context, null);
    }

    public NestedScrollingScaleParent2Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollingScaleParent2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the header height from the first pass and is skipped for UNSPECIFIED heights; with
        // a 1920 spec, a 600 header and retainHeight 150, the layout is measured again at exactly
        // 2370.
        if (getChildCount() > 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Room for the content to fill the screen once the header is pushed off.
            int height = MeasureSpec.getSize(heightMeasureSpec) + getMaxScroll();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    private int getMaxScroll() {
        // A 600 header with retainHeight 150 gives 450; a header shorter than retainHeight gives
        // 0, so nothing moves.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getMeasuredHeight() - retainHeight);
    }

    public int getRetainHeight() {
        return retainHeight;
    }

    public void setRetainHeight(int retainHeight) {
        this.retainHeight = retainHeight;
        // getMaxScroll, and with it the measured height, depends on retainHeight, so a new layout
        // pass is needed.
        requestLayout();
    }

    public int getScrollHeight() {
        return scrollHeight;
    }

    public void setMNestedHeightChangedListener(OnNestedHeightChangedListener listener) {
        this.mNestedHeightChangedListener = listener;
    }

    private void scrollHeader(int height) {
        scrollHeight = Math.max(0, Math.min(getMaxScroll(), height));
        setTranslationY(-scrollHeight);
        if (mNestedHeightChangedListener != null) {
            // Reports the maximum minus the offset: with max 450 and offset 300 the listener gets
            // 150, and 0 once fully raised.
            mNestedHeightChangedListener.onNestedHeightChanged(getMaxScroll() - scrollHeight);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return mCanScroll && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        helper.onNestedScrollAccepted(child, target, axes, type);
        // The header may have been moved from outside (translationY) since the last scroll.
        scrollHeight = Math.max(0, Math.min(getMaxScroll(), (int) -getTranslationY()));
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        helper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Takes downward scroll the child could not use because it was already at its top;
        // dyUnconsumed -80 with offset 50 clamps to 0.
        if (dyUnconsumed < 0 && scrollHeight > 0) {
            scrollHeader(scrollHeight + dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int max = getMaxScroll();
        if (dy > 0 && scrollHeight < max) {
            // With max 450, offset 400 and dy 120, the header takes 50 and consumed[1] is 50,
            // leaving 70 for the child.
            int used = Math.min(dy, max - scrollHeight);
            scrollHeader(scrollHeight + used);
            consumed[1] = used;
        } else if (dy < 0 && scrollHeight > 0 && !target.canScrollVertically(-1)) {
            int used = Math.max(dy, -scrollHeight);
            scrollHeader(scrollHeight + used);
            consumed[1] = used;
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return helper.getNestedScrollAxes();
    }

    public interface OnNestedHeightChangedListener {
        void onNestedHeightChanged(int nestedHeight);
    }
}
