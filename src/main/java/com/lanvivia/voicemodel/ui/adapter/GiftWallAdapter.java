/*
 * Hands a ViewPager a fixed list of ready-made page views and uses each view itself as its page
 * key. instantiateItem attaches the view, isViewFromObject matches it by identity, and destroyItem
 * detaches it again.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The gift wall's pages (owned and not yet owned gifts), one given view each.
 */
public class GiftWallAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public GiftWallAdapter(List<View> pageViews) {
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
        // Only a view with no parent is added, because ViewGroup.addView throws for a view that
        // already has one.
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
