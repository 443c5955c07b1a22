/*
 * Supplies a ViewPager with a fixed list of ready-made page views, each view acting as its own
 * page key. instantiateItem attaches it, isViewFromObject compares by identity and destroyItem
 * detaches it.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The live room's pages under its tabs: chat, the anchor's space and the online users.
 */
public class RoomPagerAdapter extends PagerAdapter {

    /**
     * Tab labels in page order: index n labels the view at index n of pageViews, so both lists
     * must be given in the same order.
     */
    public static final String[] TITLES = {"Chat", "Anchor", "Online"};

    private final List<View> pageViews;

    public RoomPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A view that still has a parent is reused as it is, because ViewGroup.addView throws for
        // a view that already has one.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
