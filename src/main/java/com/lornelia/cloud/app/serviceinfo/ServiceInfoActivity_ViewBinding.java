/*
 * Looks up the service detail screen's views by id and stores them in the activity's annotated
 * fields. It also wires two click views to the activity's connectService and closeSuspend methods.
 * The one-argument constructor searches the window's decor view. unbind must run only once; it
 * clears the fields and click listeners so the views no longer call back into the activity.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.arclayout.ArcLayout;
import com.lornelia.cloud.wiget.EnhanceTabLayout;

public class ServiceInfoActivity_ViewBinding implements Unbinder {
  private ServiceInfoActivity target;

  /**
   * Kept so that unbind can remove the listeners set on these two views.
   */
  private View viewGuideEntry;
  private View viewCloseSuspend;

  @UiThread
  public ServiceInfoActivity_ViewBinding(ServiceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceInfoActivity_ViewBinding(final ServiceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mMainImgView = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_icon, "field 'mMainImgView'", ImageView.class);
    target.mArcSpace = Utils.findRequiredView(source, R.id.serviceInfoAct_view_arc_space, "field 'mArcSpace'");
    target.mArcLayout = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_arcLayout, "field 'mArcLayout'", ArcLayout.class);
    target.mIntroduceTv = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_introduce, "field 'mIntroduceTv'", TextView.class);
    target.mLLSuspendView = Utils.findRequiredViewAsType(source, R.id.ll_suspend_view, "field 'mLLSuspendView'", LinearLayout.class);
    target.mSuspendAd = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_suspend_ad, "field 'mSuspendAd'", ImageView.class);
    target.mGuideLayout = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_guide, "field 'mGuideLayout'", RelativeLayout.class);
    // vp_fragment is resolved from a different R class than the other ids.
    target.mVpFragment = Utils.findRequiredViewAsType(source, com.thyy.az.R.id.vp_fragment, "field 'mVpFragment'", ViewPager.class);
    target.mTlTabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'mTlTabs'", EnhanceTabLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.serviceiInfoAct_guide_entry, "method 'connectService'");
    viewGuideEntry = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connectService();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_suspend, "method 'closeSuspend'");
    viewCloseSuspend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeSuspend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceInfoActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainImgView = null;
    target.mArcSpace = null;
    target.mArcLayout = null;
    target.mIntroduceTv = null;
    target.mLLSuspendView = null;
    target.mSuspendAd = null;
    target.mGuideLayout = null;
    target.mVpFragment = null;
    target.mTlTabs = null;
    target.mCollapsingToolbarLayout = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that point at the activity.
    viewGuideEntry.setOnClickListener(null);
    viewGuideEntry = null;
    viewCloseSuspend.setOnClickListener(null);
    viewCloseSuspend = null;
  }
}
