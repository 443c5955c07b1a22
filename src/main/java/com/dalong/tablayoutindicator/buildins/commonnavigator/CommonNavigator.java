/*
 * Builds its whole view tree from the adapter in init: a horizontal scroll view holding a frame in
 * which the title row and, when the adapter gives one as a View, the indicator are stacked. init
 * runs again when the adapter is set or reports a change, on notifyDataSetChanged, and when a
 * MagicIndicator attaches it. After each layout the titles' bounds go to the indicator and the row
 * is scrolled to centre the current title. currentIndex is shared by the page callbacks, layout
 * and title updates.
 */
package com.dalong.tablayoutindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalong.tablayoutindicator.abs.IPagerIndicator;
import com.dalong.tablayoutindicator.abs.IPagerNavigator;
import com.dalong.tablayoutindicator.abs.IPagerTitleView;
import com.dalong.tablayoutindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles from an adapter, scrolling sideways when they don't fit, with the adapter's indicator laid
 * over it. The selected title is kept in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private LinearLayout titleContainer;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    /**
     * init pulls this back to the last tab when the tab count shrinks (to 0 when there are none);
     * onPageSelected stores the pager's position unchecked.
     */
    private int currentIndex;

    /**
     * Registered with the current adapter, so adapter.notifyDataSetChanged rebuilds the whole
     * tree.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Otherwise the observer moves from the old adapter to the new one, so only the current
        // adapter can trigger rebuilds.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs even with a null adapter, which just clears the views.
        init();
    }

    private void init() {
        // titleContainer and indicator are nulled so that, with no adapter, layout and page
        // callbacks skip their work.
        removeAllViews();
        titleContainer = null;
        indicator = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Stretches the frame to the viewport, so it and the indicator that matches it span the
        // full width even when the titles are narrower.
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Object title = adapter.getTitleView(context, i);
            // A title that is not a View is skipped, so the row can hold fewer children than
            // adapter.getCount() and later child indexes no longer match adapter indexes.
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        IPagerIndicator pagerIndicator = adapter.getIndicator(context);
        // Added after the titles so it draws above them; it matches the frame, so its coordinates
        // are those of the title row.
        if (pagerIndicator instanceof View) {
            indicator = pagerIndicator;
            content.addView((View) pagerIndicator, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Example: currentIndex 5 with a new count of 3 becomes 2; with count 0 it becomes 0.
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        updateTitles();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Bounds are read after super.onLayout, once the children have their final positions, and
        // are relative to the frame holding the row.
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        if (indicator != null) {
            List<Rect> bounds = new ArrayList<>();
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View v = titleContainer.getChildAt(i);
                bounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
            }
            indicator.onPositionDataProvide(bounds);
            // The selected index is re-sent after each bounds update, so the indicator can place
            // itself without waiting for a page event.
            indicator.onPageSelected(currentIndex);
        }
        // An instant scroll keeps the current title centred after any layout change.
        scrollToCurrent(false);
    }

    private void updateTitles() {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = titleContainer.getChildAt(i);
            if (v instanceof IPagerTitleView) {
                if (i == currentIndex) {
                    ((IPagerTitleView) v).onSelected(i, count);
                } else {
                    ((IPagerTitleView) v).onDeselected(i, count);
                }
            }
        }
    }

    private void scrollToCurrent(boolean smooth) {
        // Guards against an index past the titles actually added, as when non-View titles were
        // skipped or onPageSelected got a larger position.
        if (currentIndex >= titleContainer.getChildCount()) {
            return;
        }
        View v = titleContainer.getChildAt(currentIndex);
        // Centres the title: one spanning 300..500 in a 400-wide scroll view gives 400 - 200 =
        // 200; a title near the start gives a negative value, clamped to 0.
        int x = Math.max(0, (v.getLeft() + v.getRight()) / 2 - scrollView.getWidth() / 2);
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the null check so a selection made before any build is applied when init
        // next runs.
        currentIndex = position;
        if (titleContainer == null) {
            return;
        }
        updateTitles();
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToCurrent(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Building on attach picks up an adapter set before the navigator was attached.
        init();
    }

    /**
     * Nothing is released; the adapter observer stays registered until setAdapter changes it.
     */
    @Override
    public void onDetachFromMagicIndicator() {
    }
}
