/*
 * Shows guide images one per page in a ViewPager, with a "current/total" counter and a close
 * button. Its views come from the inflated layout, so onFinishInflate must have run before show.
 * show replaces the url list, rebuilds the pages, jumps to the first page and resets the counter;
 * swiping updates the counter through updatePage. Closing hides the view and then notifies the
 * listener.
 */
package com.lornelia.gamestream.core.widget.gameteaching;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelia.gamestream.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏指南（ViewStub 展开）：逐页显示指南图片，关闭后通知监听者。
 */
public class GameTeach extends FrameLayout implements View.OnClickListener {

    /**
     * Single source for both the adapter and the counter; show replaces its contents in place.
     */
    private final List<String> urls = new ArrayList<>();
    private ViewPager pager;
    private TextView pageText;
    private OnGameTeachListener listener;

    public GameTeach(Context context) {
        super(context);
    }

    public GameTeach(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = findViewById(R.id.vp_game_teach);
        pageText = findViewById(R.id.tv_game_teach_page);
        findViewById(R.id.iv_game_teach_close).setOnClickListener(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the ViewPager destroy and recreate every page on
                // notifyDataSetChanged, so a new url list passed to show never leaves old images
                // on screen.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide loads asynchronously, so the ImageView stays empty until the image
                // arrives.
                Glide.with(container.getContext()).load(urls.get(position)).into(image);
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });
    }

    public void setOnGameTeachListener(OnGameTeachListener listener) {
        this.listener = listener;
    }

    public void show(List<String> teachUrls) {
        urls.clear();
        if (teachUrls != null) {
            urls.addAll(teachUrls);
        }
        pager.getAdapter().notifyDataSetChanged();
        // smoothScroll false jumps to the first page without animation.
        pager.setCurrentItem(0, false);
        // Called directly because setCurrentItem does not fire onPageSelected when the pager is
        // already on page 0; otherwise the counter would keep the previous list's total.
        updatePage(0);
        setVisibility(VISIBLE);
    }

    private void updatePage(int position) {
        // Converts the zero-based position to one-based: position 2 of five urls shows "3/5". An
        // empty list shows nothing instead of "1/0".
        pageText.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view, so nothing behind the guide
        // receives it while it is shown.
        return true;
    }

    public interface OnGameTeachListener {
        void onClose();
    }
}
