/*
 * Hosts a ViewPager that creates one full-size ImageView per model, hands each new view to the
 * Adapter to fill and each tap to the Delegate. setData copies the models and captions, installs a
 * fresh PagerAdapter and restarts auto-play. Auto-play moves one page every three seconds and
 * wraps to the first page. It runs only while it is enabled, the view is attached and visible, and
 * there is more than one model. restartAutoPlay and the attach, detach and visibility callbacks
 * post and remove the autoPlay runnable.
 */
package com.lanvivia.voicemodel.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a pager of one ImageView per model, filled by the {@link Adapter}, turning to the next
 * page every few seconds when auto-play is on, and telling the {@link Delegate} which model was
 * clicked.
 */
public class BGABanner extends FrameLayout {

    public interface Adapter<V extends View, M> {
        /**
         * Called each time the pager creates a page view, with that page's model and index.
         */
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        /**
         * Called when a page view is tapped, with the same view, model and index the Adapter
         * received.
         */
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    /**
     * Copies of the lists passed to setData, read by Pages; captions are used only as content
     * descriptions.
     */
    private final List<Object> models = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble = true;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) {
                // Wraps from the last page to the first with a smooth scroll, e.g. with 4 pages,
                // page 3 goes to 0. The runnable reposts itself on every tick, even with fewer
                // pages, until something removes it.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size(), true);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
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
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        // Only pages created after this call use the new adapter.
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        // Turning auto-play off removes the pending tick; turning it on posts one if the other
        // conditions hold.
        restartAutoPlay();
    }

    /**
     * @param models one page each
     * @param tips   a caption for each page, or null
     */
    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        this.tips.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        if (tips != null) {
            this.tips.addAll(tips);
        }
        // A new adapter makes the pager drop its old pages and build them from the new lists.
        viewPager.setAdapter(new Pages());
        restartAutoPlay();
    }

    public int getItemCount() {
        return models.size();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void restartAutoPlay() {
        removeCallbacks(autoPlay);
        // Nothing is posted while the view is detached; onAttachedToWindow calls this again, so
        // the timer starts once the view is on screen.
        if (autoPlayAble && models.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The change may come from an ancestor as well as from this view. Hiding stops the timer,
        // and showing restarts it with a full interval.
        if (visibility == VISIBLE) {
            restartAutoPlay();
        } else {
            removeCallbacks(autoPlay);
        }
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, because instantiateItem returns the ImageView.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView itemView = new ImageView(container.getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Model and position are captured per page, so a tap reports the page it was built
            // for.
            final Object model = models.get(position);
            if (adapter != null) {
                adapter.fillBannerItem(BGABanner.this, itemView, model, position);
            }
            itemView.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onBannerItemClick(BGABanner.this, itemView, model, position);
                }
            });
            // Captions are optional per page; if tips is shorter than models, the later pages get
            // no description.
            if (position < tips.size()) {
                itemView.setContentDescription(tips.get(position));
            }
            container.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view is the only cleanup; its click listener goes with it.
            container.removeView((View) object);
        }
    }
}
