/*
 * Connects a HomeTabFragmentNew to its layout. The constructor resolves ten views into the
 * fragment's fields and attaches debounced click listeners to four views, which call enterCharge,
 * enterMessageAct, enterSearchAct and closeSuspend. Three of the clickable views are also stored
 * as fields. The close button is kept only in view0. unbind clears every field and listener and
 * throws if called a second time.
 */
package com.lornelia.cloud.app.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeTabFragmentNew_ViewBinding implements Unbinder {
  private HomeTabFragmentNew target;

  /**
   * view0 to view3 hold the close button, gift entry, message icon and search bar, in that order,
   * so unbind can remove their listeners.
   */
  private View view0;

  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public HomeTabFragmentNew_ViewBinding(final HomeTabFragmentNew target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails immediately if the id is missing or the view's class differs,
    // naming the field in the error.
    target.mIvSuspendView = Utils.findRequiredViewAsType(source, com.thyy.az.R.id.iv_suspend_view, "field 'mIvSuspendView'", com.opensource.svgaplayer.SVGAImageView.class);
    target.mViewStatusBar = Utils.findRequiredViewAsType(source, com.thyy.az.R.id.view_status_bar, "field 'mViewStatusBar'", android.view.View.class);
    // The view is looked up once and serves two roles: it is cast into mLlGift and it also
    // receives the click listener below.
    view = Utils.findRequiredView(source, com.thyy.az.R.id.fl_recharge_with_gifts, "field 'mLlGift' and method 'enterCharge'");
    target.mLlGift = Utils.castView(view, com.thyy.az.R.id.fl_recharge_with_gifts, "field 'mLlGift'", android.widget.LinearLayout.class);
    view1 = view;
    // Debounced, so a burst of taps calls enterCharge only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCharge();
      }
    });
    target.mLLSuspendView = Utils.findRequiredViewAsType(source, com.thyy.az.R.id.ll_suspend_view, "field 'mLLSuspendView'", android.widget.LinearLayout.class);
    target.mLlSearchBar = Utils.findRequiredViewAsType(source, com.thyy.az.R.id.ll_search_bar, "field 'mLlSearchBar'", android.widget.LinearLayout.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, com.thyy.az.R.id.iv_search, "field 'mIvSearch'", android.widget.ImageView.class);
    target.mTvGift = Utils.findRequiredViewAsType(source, com.thyy.az.R.id.tv_gift_2, "field 'mTvGift'", android.widget.TextView.class);
    // Same field-plus-click pattern as the gift entry, here for the message icon.
    view = Utils.findRequiredView(source, com.thyy.az.R.id.iv_message, "field 'mIvMessage' and method 'enterMessageAct'");
    target.mIvMessage = Utils.castView(view, com.thyy.az.R.id.iv_message, "field 'mIvMessage'", android.widget.ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterMessageAct();
      }
    });
    target.mTvHotWord = Utils.findRequiredViewAsType(source, com.thyy.az.R.id.tv_hot_word, "field 'mTvHotWord'", android.widget.TextView.class);
    // The search bar also serves as both a field and a click target; taps go to enterSearchAct.
    view = Utils.findRequiredView(source, com.thyy.az.R.id.fl_search_bar, "field 'mFlSearchBar' and method 'enterSearchAct'");
    target.mFlSearchBar = Utils.castView(view, com.thyy.az.R.id.fl_search_bar, "field 'mFlSearchBar'", android.widget.LinearLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterSearchAct();
      }
    });
    // The close button gets no field, only a click listener that calls closeSuspend.
    view = Utils.findRequiredView(source, com.thyy.az.R.id.iv_close_suspend, "method 'closeSuspend'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSuspend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTabFragmentNew target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the fragment keeps no view references after
    // unbind.
    target.mIvSuspendView = null;
    target.mViewStatusBar = null;
    target.mLlGift = null;
    target.mLLSuspendView = null;
    target.mLlSearchBar = null;
    target.mIvSearch = null;
    target.mTvGift = null;
    target.mIvMessage = null;
    target.mTvHotWord = null;
    target.mFlSearchBar = null;

    // The anonymous listeners capture the fragment, so removing them ends each view's hold on it.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
