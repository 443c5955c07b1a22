/*
 * Fills the dialog's annotated view fields by looking up each required id in a root view, and
 * clears them again on unbind. The one-argument constructor uses the dialog window's decor view as
 * that root, so the dialog's content must already be set.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ManagerDialog_ViewBinding implements Unbinder {
  private ManagerDialog target;

  @UiThread
  public ManagerDialog_ViewBinding(ManagerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerDialog target = this.target;
    // The target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmart = null;
    target.rcManager = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.fansView = null;
    target.tvAdd = null;
  }

  @UiThread
  public ManagerDialog_ViewBinding(ManagerDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or has the wrong
    // type.
    target.mSmart = Utils.findRequiredViewAsType(source, R.id.sm_manager_smart, "field 'mSmart'", SmartRefreshLayout.class);
    target.rcManager = Utils.findRequiredViewAsType(source, R.id.rc_manager, "field 'rcManager'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right_click, "field 'tvRight'", TextView.class);
    target.fansView = Utils.findRequiredViewAsType(source, R.id.rc_fans, "field 'fansView'", RecyclerView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }
}
