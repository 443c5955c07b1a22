/*
 * Wires ServiceInfoActivityNew to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches debounced click listeners that all forward to
 * the activity's single onClick. Four of the clickable views are also kept in this object so that
 * unbind can detach their listeners later. unbind runs at most once after binding; it nulls every
 * view field on the activity and removes the listeners so those views no longer point back at it.
 */
package com.lornelia.cloud.app.serviceinfo.newserviceinfo;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.EnhanceTabLayout;
import com.lornelia.cloud.wiget.view.NestedScrollingScaleParent2Layout;
import com.lornelia.cloud.wiget.view.banner.BGABanner;

/**
 * <p>
 * describe ：ServiceInfoActivityNew_ViewBinding
 */
public final class ServiceInfoActivityNew_ViewBinding implements Unbinder {
    /**
     * The activity being bound. The constructor sets it and unbind clears it, and unbind uses the
     * null value to detect a second call.
     */
    private ServiceInfoActivityNew target;

    /**
     * Kept only so unbind can remove the click listener from the guide view; the activity also
     * holds this same view as mGuideLayout.
     */
    private View viewGuide;
    /**
     * The guide entry, close-suspend and back views get click handlers but no activity field, so
     * these references are the only way unbind can reach them.
     */
    private View viewGuideEntry;
    private View viewCloseSuspend;
    private View viewBack;

    @UiThread
    public ServiceInfoActivityNew_ViewBinding(ServiceInfoActivityNew target) {
        // Binds against the window's decor view, so each id is searched across the whole activity
        // content. The layout must already be set on the window, or the required lookups below
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceInfoActivityNew_ViewBinding(final ServiceInfoActivityNew target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException naming the field when the id is absent
        // from source. The AsType variant also fails when the view is not of the given class, so a
        // layout change that drops or retypes one of these views fails at bind time.
        target.mLLSuspendView = Utils.findRequiredViewAsType(source, R.id.ll_suspend_view, "field 'mLLSuspendView'", LinearLayout.class);

        target.mSuspendAd = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_suspend_ad, "field 'mSuspendAd'", ImageView.class);

        // The guide layout is both a field and a click target, so it is found once with the
        // generic lookup and then cast; the same View instance then receives the listener.
        View view = Utils.findRequiredView(source, R.id.serviceInfoAct_guide, "field 'mGuideLayout' and method 'onClick'");
        target.mGuideLayout = Utils.castView(view, R.id.serviceInfoAct_guide, "field 'mGuideLayout'", RelativeLayout.class);
        viewGuide = view;
        // The debounced listener drops taps that arrive before clicks are re-enabled on the main
        // thread. It passes the tapped view through, so the shared onClick can tell which control
        // fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });

        target.mVpFragment = Utils.findRequiredViewAsType(source, com.thyy.az.R.id.vp_fragment, "field 'mVpFragment'", ViewPager.class);

        target.mTlTabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'mTlTabs'", EnhanceTabLayout.class);

        target.mBannerHead = Utils.findRequiredViewAsType(source, com.thyy.az.R.id.banner_head, "field 'mBannerHead'", BGABanner.class);

        target.mNestedParent = Utils.findRequiredViewAsType(source, R.id.nested_parent, "field 'mNestedParent'", NestedScrollingScaleParent2Layout.class);

        target.mIvGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'mIvGameIcon'", ImageView.class);

        target.mTvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mTvServiceName'", TextView.class);

        target.mRlTag = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'mRlTag'", RelativeLayout.class);

        target.mRvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'mRvTag'", RecyclerView.class);

        target.mRlTagFun = Utils.findRequiredViewAsType(source, R.id.rl_tag_fun, "field 'mRlTagFun'", RelativeLayout.class);

        target.mRvTagFun = Utils.findRequiredViewAsType(source, R.id.rv_tag_fun, "field 'mRvTagFun'", RecyclerView.class);

        target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);

        target.mTvShareTip = Utils.findRequiredViewAsType(source, R.id.tv_share_tip, "field 'mTvShareTip'", TextView.class);

        // The local view variable is reused for each lookup, so the reference is saved in
        // viewGuideEntry before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.serviceiInfoAct_guide_entry , "method 'onClick'");
        viewGuideEntry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });

        view = Utils.findRequiredView(source, R.id.iv_close_suspend , "method 'onClick'");
        viewCloseSuspend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });

        view = Utils.findRequiredView(source, com.thyy.az.R.id.iv_back , "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing the field, so the rest of unbind can still
        // null the activity's views.
        ServiceInfoActivityNew target = this.target;
        // A repeated unbind fails fast here rather than reaching the listener views below, which
        // by then are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLSuspendView = null;
        target.mSuspendAd = null;
        target.mGuideLayout = null;
        target.mVpFragment = null;
        target.mTlTabs = null;
        target.mBannerHead = null;
        target.mNestedParent = null;
        target.mIvGameIcon = null;
        target.mTvServiceName = null;
        target.mRlTag = null;
        target.mRvTag = null;
        target.mRlTagFun = null;
        target.mRvTagFun = null;
        target.mIvShare = null;
        target.mTvShareTip = null;

        // Each anonymous listener captures the activity, so removing it stops a view that outlives
        // the binding from keeping the activity reachable.
        viewGuide.setOnClickListener(null);
        viewGuide = null;
        viewGuideEntry.setOnClickListener(null);
        viewGuideEntry = null;
        viewCloseSuspend.setOnClickListener(null);
        viewCloseSuspend = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
