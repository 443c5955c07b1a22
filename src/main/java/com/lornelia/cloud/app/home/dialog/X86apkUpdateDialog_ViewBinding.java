/*
 * Connects an X86apkUpdateDialog to its layout. The constructor finds the progress bar, progress
 * text and progress container by id and writes them into the dialog's fields. It also routes taps
 * on the confirm view to downloadNow. unbind clears those fields and the listener, and it may run
 * only once.
 */
package com.lornelia.cloud.app.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class X86apkUpdateDialog_ViewBinding implements Unbinder {
  private X86apkUpdateDialog target;

  /**
   * Held only so unbind can detach the confirm view's listener.
   */
  private View view0;

  @UiThread
  public X86apkUpdateDialog_ViewBinding(final X86apkUpdateDialog target, View source) {
    this.target = target;

    View view;
    // Fails at once if the id is absent from source or the view has another class; the quoted text
    // names the field in that error.
    target.mPbSchedule = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.pb_schedule, "field 'mPbSchedule'", android.widget.ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.tv_progress, "field 'mTvProgress'", android.widget.TextView.class);
    target.mLlProgress = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.ll_progress, "field 'mLlProgress'", android.widget.LinearLayout.class);
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.tv_confirm, "method 'downloadNow'");
    view0 = view;
    // The debouncing listener swallows repeat taps that arrive before the first is handled, so a
    // quick double tap calls downloadNow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadNow(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    X86apkUpdateDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbSchedule = null;
    target.mTvProgress = null;
    target.mLlProgress = null;

    view0.setOnClickListener(null);
    view0 = null;
  }
}
