/*
 * A self-reposting Runnable drives the auto-turn: restart() schedules it when there is more than
 * one page and the view is attached, and detaching removes it. Internally pages are zero-based;
 * only the public face adds one.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the room banner: the given views one per page, turning to the next every few seconds
 * and back to the first after the last. Positions given to the option and the change listener,
 * and getCurrentItem(), count pages from 1.
 */
public class BannerViewPager extends ViewPager {

    public interface BannerOption {
        void onBindView(View view, int position, ViewGroup container);
    }

    public interface OnChangeListener {
        void onChange(int position);
    }

    private static final long INTERVAL = 3000;

    /**
     * Private copy filled by setData, so later changes to the caller's list do not change the
     * pages.
     */
    private final List<View> views = new ArrayList<>();
    private BannerOption bannerOption;
    private OnChangeListener onChangeListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                // Uses super.getCurrentItem() because the override adds 1; with three pages, index
                // 2 wraps to (2 + 1) % 3 = 0.
                setCurrentItem((BannerViewPager.super.getCurrentItem() + 1) % views.size(), true);
            }
            // Reposts itself every time, so the cycle continues until removeCallbacks stops it.
            postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onChangeListener != null) {
                    // ViewPager gives a zero-based index; the listener gets it plus one.
                    onChangeListener.onChange(position + 1);
                }
            }
        });
    }

    public void setBannerOption(BannerOption bannerOption) {
        this.bannerOption = bannerOption;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * @param views one page each
     * @param data  the models the option fills the pages from
     */
    public void setData(List<View> views, List<?> data) {
        this.views.clear();
        this.views.addAll(views);
        // A new adapter each time makes the pager rebuild its pages from the new list.
        setAdapter(new Pages());
        restart();
    }

    /** The current page, counted from 1. */
    @Override
    public int getCurrentItem() {
        return super.getCurrentItem() + 1;
    }

    private void restart() {
        // Removing first keeps only one pending turn, however often restart() runs.
        removeCallbacks(turn);
        // When not yet attached, onAttachedToWindow calls this again to start the cycle.
        if (views.size() > 1 && isAttachedToWindow()) {
            postDelayed(turn, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so the key returned by instantiateItem is the view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // A view can have only one parent, so one still held elsewhere, such as by an earlier
            // container, is removed first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            if (bannerOption != null) {
                bannerOption.onBindView(view, position + 1, container);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
