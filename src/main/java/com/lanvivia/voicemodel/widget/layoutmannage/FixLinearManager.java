package com.lanvivia.voicemodel.widget.layoutmannage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the adapter changing under a running layout: the
 * "Inconsistency detected" IndexOutOfBoundsException is caught instead of crashing.
 */
public class FixLinearManager extends LinearLayoutManager {

    public FixLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
