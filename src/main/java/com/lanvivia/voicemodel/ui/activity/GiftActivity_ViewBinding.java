/*
 * Fills GiftActivity's view fields from its layout and routes clicks on both tab titles to
 * clickView; unbind reverses all of it. The one-argument constructor searches the activity
 * window's decor view. Every lookup is required, so a missing id or wrong view type fails while
 * binding rather than leaving a null field. The two tab views are kept so unbind can detach their
 * listeners.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;

public class GiftActivity_ViewBinding implements Unbinder {
    private GiftActivity target;

    /**
     * Kept only so unbind can clear the click listeners set in the constructor.
     */
    private View tabOwnedView;
    private View tabUnOwnedView;

    @UiThread
    public GiftActivity_ViewBinding(GiftActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GiftActivity_ViewBinding(final GiftActivity target, View source) {
        this.target = target;

        View view;
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'mTvRight'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right_click, "field 'mIvRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_tab_title_owned, "field 'mTvTitleOwned' and method 'clickView'");
        target.mTvTitleOwned = Utils.castView(view, R.id.tv_tab_title_owned, "field 'mTvTitleOwned'", TextView.class);
        tabOwnedView = view;
        // ButterKnife's debouncing listener drops a click that follows another too closely, so a
        // fast double tap calls clickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tab_title_un_owned, "field 'mTvTitleUnOwned' and method 'clickView'");
        target.mTvTitleUnOwned = Utils.castView(view, R.id.tv_tab_title_un_owned, "field 'mTvTitleUnOwned'", TextView.class);
        tabUnOwnedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        target.mIvIndicator1 = Utils.findRequiredViewAsType(source, R.id.iv_indicator_1, "field 'mIvIndicator1'", ImageView.class);
        target.mIvIndicator2 = Utils.findRequiredViewAsType(source, R.id.iv_indicator_2, "field 'mIvIndicator2'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", VoiceSmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftActivity target = this.target;
        // target is nulled before fields are cleared, so a second unbind finds null and throws
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mTvRight = null;
        target.mIvRight = null;
        target.mTvTitleOwned = null;
        target.mTvTitleUnOwned = null;
        target.mIvIndicator1 = null;
        target.mIvIndicator2 = null;
        target.mViewPager = null;
        target.mRefreshLayout = null;

        // Clearing the listeners drops the anonymous classes' reference to the activity held
        // through target.
        tabOwnedView.setOnClickListener(null);
        tabOwnedView = null;
        tabUnOwnedView.setOnClickListener(null);
        tabUnOwnedView = null;
    }
}
