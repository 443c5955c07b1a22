/*
 * Binds the layout views of VoiceNewTabFragment2 into its fields through ButterKnife and routes
 * clicks on iv_fun, iv_search, btn_close and btn_forget to its onClick, which tells them apart by
 * id. The constructor does all lookups at once from the inflated source view. unbind clears both
 * the fields and the listeners, and it may be called only once.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.VoiceViewPager;

public class VoiceNewTabFragment2_ViewBinding implements Unbinder {
  private VoiceNewTabFragment2 target;

  /**
   * Held so unbind can remove the click listener; iv_fun is both a bound field and a click source.
   */
  private View ivFunView;

  private View ivSearchView;

  private View btnCloseView;

  private View btnForgetView;

  @UiThread
  public VoiceNewTabFragment2_ViewBinding(final VoiceNewTabFragment2 target, View source) {
    this.target = target;

    // The findRequiredView variants throw when the id is missing from the layout, so a renamed id
    // fails at bind time rather than later.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.voice_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VoiceViewPager.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.mYouthLayout = Utils.findRequiredView(source, R.id.layout_younth, "field 'mYouthLayout'");
    ivFunView = Utils.findRequiredView(source, R.id.iv_fun, "field 'ivFun' and method 'onClick'");
    target.ivFun = Utils.castView(ivFunView, R.id.iv_fun, "field 'ivFun'", ImageView.class);
    ((View) ivFunView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    ivSearchView = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    ((View) ivSearchView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    btnCloseView = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    ((View) btnCloseView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    btnForgetView = Utils.findRequiredView(source, R.id.btn_forget, "method 'onClick'");
    ((View) btnForgetView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceNewTabFragment2 target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.rlTop = null;
    target.mYouthLayout = null;
    target.ivFun = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it alive.
    ivFunView.setOnClickListener(null);
    ivFunView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnForgetView.setOnClickListener(null);
    btnForgetView = null;
  }
}
