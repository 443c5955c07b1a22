/*
 * Caps a RecyclerView's height at maxHeight, so a short list wraps its content and a long one
 * scrolls inside the cap.
 */
package com.lornelia.cloud.app.accountassistant.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView 的高度不超过 maxHeight（默认屏幕高度的一半），内容多时在其中滚动
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The default is computed once, at construction: a 1920 px tall display gives 960. Later
        // display changes do not update it unless setMaxHeight is called.
        maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout is needed so that the new cap takes effect on the next measure pass rather
        // than at some unrelated layout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced entirely with AT_MOST maxHeight, so the cap holds
        // even when the parent offers more room.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }
}
