/*
 * Keeps the tabs in order, with one selected index and the index before it. setCurrentItem is the
 * one place where selection changes and listeners are told. Tab taps and, after
 * setupWithViewPager, pager page changes both go through it.
 */
package com.lornelia.cloud.wiget.view.bottomnavigationbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's bottom navigation: a row of tabs, one selected. Tapping a tab selects it (or
 * reports a reselect); with a ViewPager the selection follows its page.
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    /**
     * Survives removeAllTabs, so tabs added again start with the tab at this index selected.
     */
    private int currentPosition = 0;
    private int preItemPosition = 0;
    private OnTabSelectedListener listener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addTab(BottomBarTab tab) {
        int position = tabs.size();
        // The click captures the tab's index when it is added, e.g. the third tab added always
        // selects 2.
        tab.setOnClickListener(v -> setCurrentItem(position));
        tabs.add(tab);
        // Width 0 with weight 1 gives every tab an equal share of the row.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tab.setSelected(position == currentPosition);
        return this;
    }

    public void removeAllTabs() {
        tabs.clear();
        removeAllViews();
    }

    public BottomBarTab getTab(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    /**
     * The position that was selected before the current one (the current one at start).
     */
    public int getPreItemPosition() {
        return preItemPosition;
    }

    public void setCurrentItem(int position) {
        if (getTab(position) == null) {
            return;
        }
        // Tapping the selected tab changes nothing and only reports onTabReselected.
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int old = currentPosition;
        // After removeAllTabs, if fewer tabs are added back, the old index can lie past the end;
        // the new tab is then cleared instead, just before it is selected.
        tabs.get(old < tabs.size() ? old : position).setSelected(false);
        tabs.get(position).setSelected(true);
        preItemPosition = old;
        currentPosition = position;
        // Going from 0 to 2 calls onTabUnselected(0), then onTabSelected(2, 0), and
        // getPreItemPosition then returns 0.
        if (listener != null) {
            listener.onTabUnselected(old);
            listener.onTabSelected(position, old);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page that already matches the selection is skipped, so it is not reported as a
                // reselect.
                if (position != currentPosition) {
                    setCurrentItem(position);
                }
            }
        });
        // Brings the selection in line with the pager's page at setup time, if that page has a
        // tab.
        if (getTab(viewPager.getCurrentItem()) != null && viewPager.getCurrentItem() != currentPosition) {
            setCurrentItem(viewPager.getCurrentItem());
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
