/*
 * Spaces RecyclerView items by giving each one except the adapter's last a right offset, converted
 * from dp to pixels once at construction.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lornelia.gamestream.core.utils.CommonUtils;

/**
 * Horizontal gap of space dp after every item but the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space, Context context) {
        this.space = CommonUtils.dip2px(context, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With 3 items, positions 0 and 1 get the gap and position 2 gets none; with no adapter,
        // no item is offset.
        if (adapter != null && position < adapter.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
