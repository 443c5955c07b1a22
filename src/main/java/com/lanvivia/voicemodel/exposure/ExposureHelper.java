package com.lanvivia.voicemodel.exposure;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds which items of a list are in view below a top bar of the given height, each time the
 * list comes to rest (and once after it is bound), and tells the callback about each of them.
 * With checkOnLayout the first pass runs as soon as the list is laid out. reset runs a pass again
 * over the bound list. Passes start once a last position is set (the list's data is shown) and
 * end before it.
 */
public class ExposureHelper {

    private final int topOffset;
    private final boolean checkOnLayout;
    private int lastPosition = -1;
    private RecyclerView recyclerView;
    private ExposureCallback callback;

    public ExposureHelper(int topOffset, boolean checkOnLayout) {
        this.topOffset = topOffset;
        this.checkOnLayout = checkOnLayout;
    }

    public void bind(final RecyclerView recyclerView, final ExposureCallback callback) {
        if (recyclerView == null || callback == null) return;
        this.recyclerView = recyclerView;
        this.callback = callback;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatch(rv, callback);
                }
            }
        });
        if (checkOnLayout) {
            recyclerView.post(() -> dispatch(recyclerView, callback));
        }
    }

    /**
     * Tells the callback again of every item in view, as after binding.
     */
    public void reset() {
        if (recyclerView != null && callback != null) {
            dispatch(recyclerView, callback);
        }
    }

    /**
     * The adapter position of the list's footer: a pass stops before it and is finished at the
     * item above it.
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    private void dispatch(RecyclerView recyclerView, ExposureCallback callback) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (lastPosition < 0) return;
        if (last >= lastPosition) last = lastPosition - 1;
        if (first < 0 || last < first) return;
        boolean canScroll = recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1);
        for (int i = first; i <= last; i++) {
            View child = manager.findViewByPosition(i);
            if (child != null && isViewVisible(child, topOffset)) {
                callback.onExposure(canScroll, i, i == last);
            }
        }
    }

    /**
     * True when part of the view is on screen below the top offset.
     */
    public static boolean isViewVisible(View view, int topOffset) {
        if (view == null || !view.isShown()) return false;
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) return false;
        return rect.bottom > topOffset && rect.height() > 0;
    }

    /**
     * True when the view is on screen below the top offset with its whole height showing.
     */
    public static boolean isFullyVisible(View view, int topOffset) {
        if (!isViewVisible(view, topOffset)) return false;
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.top >= topOffset && rect.height() >= view.getHeight();
    }

    /**
     * A list (linear or a horizontal row) counts as visible when part of it shows below the top
     * offset.
     */
    public static boolean isLinearVisible(View view, int topOffset) {
        return isViewVisible(view, topOffset);
    }

    /**
     * A grid counts as visible when one of its items shows below the top offset.
     */
    public static boolean isGridVisible(RecyclerView recyclerView, int topOffset) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return isViewVisible(recyclerView, topOffset);
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (isViewVisible(recyclerView.getChildAt(i), topOffset)) return true;
        }
        return false;
    }
}
