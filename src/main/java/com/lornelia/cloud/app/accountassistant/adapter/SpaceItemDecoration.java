/*
 * Gives every RecyclerView item except the first a fixed gap above it, so the rows are spaced
 * apart but the list starts flush with the top.
 */
package com.lornelia.cloud.app.accountassistant.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间留出 space 像素的间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and NO_POSITION (-1) get no offset. With space 16, items 1, 2, 3 and so on
        // each get 16 px above them.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
