/*
 * Binds the activity's tab strip and voice pager fields to views found under the given source
 * view, and sets both fields back to null on unbind.
 */
package com.lornelia.cloud.app.wear.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WearActivity_ViewBinding implements Unbinder {
  private WearActivity target;

  @UiThread
  public WearActivity_ViewBinding(final WearActivity target, View source) {
    this.target = target;

    // Both lookups are required: a missing view or one of another type makes the binding fail at
    // once rather than leave a null field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.wear_tab, "field 'mTabLayout'", android.support.design.widget.TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.view_pager, "field 'mViewPager'", com.lanvivia.voicemodel.widget.VoiceViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WearActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
