/*
 * Binds the announcement dialog's three TextView fields and its cancel click, and undoes that
 * binding. The one-argument constructor searches the dialog window's decor view. The two-argument
 * constructor fills the target's fields, keeps the cancel view, and attaches a debounced listener
 * that calls the target's cancel. unbind may run only once per binding: it clears the fields and
 * the listener, and a second call throws.
 */
package com.lornelia.cloud.wiget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class ServiceInfoAnnouncementDialog_ViewBinding implements Unbinder {
 private ServiceInfoAnnouncementDialog target;
 /**
  * Kept so unbind can detach the listener from the same view it was set on.
  */
 private View viewCancel;
 @UiThread
 public ServiceInfoAnnouncementDialog_ViewBinding(
  ServiceInfoAnnouncementDialog target) {
  this(target, target.getWindow().getDecorView());
 }

 @UiThread
 public ServiceInfoAnnouncementDialog_ViewBinding(final ServiceInfoAnnouncementDialog target,
   View source) {
  this.target = target;

  View view;
  target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  target.mTvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'mTvHead'", TextView.class);
  target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
  viewCancel = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View v) {
    target.cancel();
   }
  });
 }

 @Override
 @CallSuper
 public void unbind() {
  ServiceInfoAnnouncementDialog target = this.target;
  if (target == null) {
   throw new IllegalStateException("Bindings already cleared.");
  }
  // Cleared first, so a repeated unbind reaches the IllegalStateException above instead of
  // clearing fields again.
  this.target = null;

  target.mTvTitle = null;
  target.mTvHead = null;
  target.mTvContent = null;

  viewCancel.setOnClickListener(null);
  viewCancel = null;
 }
}
