/*
 * Keeps the page views in mViews and serves them through a PagerAdapter that is rebuilt on each
 * setData. Each time the pager creates a page, the adapter asks the Adapter to fill that view and
 * wires its click to the Delegate. Page changes update the number indicator and are passed on to
 * an outside listener. Auto-play is one posted task that reposts itself, and each change of data,
 * settings or attachment cancels and reposts it, so at most one is pending.
 */
package com.lornelia.cloud.wiget.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner. setData(models, tips) makes one item view per model (a picture in a rounded
 * frame) that the adapter fills; setData(views) pages the given views. Auto-play moves to the next
 * page every interval while there is more than one; a number indicator shows the page (or its
 * tip).
 */
public class BGABanner extends RelativeLayout {

    private final ViewPager mViewPager;
    private final TextView mNumberIndicatorTv;
    private final List<View> mViews = new ArrayList<>();
    /**
     * Never null: a null model list is replaced by an empty one, so a view past its end gets a
     * null model.
     */
    private List<?> mModels = new ArrayList<>();
    /**
     * Kept as given and may be null; the indicator then falls back to page numbers.
     */
    private List<String> mTips;
    private Adapter mAdapter;
    private Delegate mDelegate;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean mAutoPlayAble = true;
    private int mAutoPlayInterval = 3000;

    /**
     * Wraps from the last page to the first: with 3 views on page 2, (2 + 1) % 3 is 0. It then
     * reschedules itself, so play goes on until scheduleAutoPlay's conditions fail or the view is
     * detached.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
            }
            scheduleAutoPlay();
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNumberIndicatorTv = new TextView(context);
        mNumberIndicatorTv.setTextColor(0xFFFFFFFF);
        mNumberIndicatorTv.setBackgroundColor(0x66000000);
        mNumberIndicatorTv.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mNumberIndicatorTv, lp);
        // The pager's own listener updates the indicator and forwards every event, so an outside
        // listener set later with setOnPageChangeListener still hears them.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        // Rescheduling at once makes a new flag or interval take effect from now rather than after
        // the pending tick.
        scheduleAutoPlay();
    }

    public void setAutoPlayInterval(int interval) {
        mAutoPlayInterval = interval;
        scheduleAutoPlay();
    }

    public void setData(List<?> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A null list gives no views, and setViews then hides the indicator and does not start
        // auto-play.
        int count = models == null ? 0 : models.size();
        for (int i = 0; i < count; i++) {
            // Inflated against the pager without attaching, so each item gets the pager's layout
            // params but is added only when its page is instantiated.
            views.add(inflater.inflate(R.layout.wiget_item_banner, mViewPager, false));
        }
        setViews(views, models, tips);
    }

    public void setData(List<View> views) {
        setViews(views == null ? new ArrayList<>() : views, null, null);
    }

    private void setViews(List<View> views, List<?> models, List<String> tips) {
        mViews.clear();
        // The given list is copied, so later changes to it do not reach the pager; the new adapter
        // replaces any previous one.
        mViews.addAll(views);
        mModels = models == null ? new ArrayList<>() : models;
        mTips = tips;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                // setData(views) passes no models, so its pages get a null model here.
                Object model = position < mModels.size() ? mModels.get(position) : null;
                if (mAdapter != null) {
                    mAdapter.fillBannerItem(BGABanner.this, view, model, position);
                }
                // Set on each instantiation; the listener captures this page's model and position.
                view.setOnClickListener(v -> {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, v, model, position);
                    }
                });
                // A view can have only one parent, so one still held by a former container is
                // detached before being added here.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Shows the first tip, or "1/N" for the fresh data, e.g. "1/4" with four views and no
        // tips.
        showIndicator(0);
        scheduleAutoPlay();
    }

    private void showIndicator(int position) {
        if (mViews.isEmpty()) {
            mNumberIndicatorTv.setVisibility(GONE);
            return;
        }
        mNumberIndicatorTv.setVisibility(VISIBLE);
        if (mTips != null && position < mTips.size()) {
            mNumberIndicatorTv.setText(mTips.get(position));
        } else {
            // Positions are 0-based, hence the + 1: position 2 of 5 views reads "3/5".
            mNumberIndicatorTv.setText((position + 1) + "/" + mViews.size());
        }
    }

    private void scheduleAutoPlay() {
        removeCallbacks(mAutoPlayTask);
        // isAttachedToWindow keeps a detached banner from posting; onAttachedToWindow posts again
        // when it returns.
        if (mAutoPlayAble && mViews.size() > 1 && isAttachedToWindow()) {
            postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so the task does not keep moving a banner that is off screen.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
