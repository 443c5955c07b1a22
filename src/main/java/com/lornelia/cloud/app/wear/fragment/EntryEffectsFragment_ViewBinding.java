/*
 * Finds the fragment's web container frame under the source view and stores it in webFrameLayout;
 * unbind clears that field and the kept target.
 */
package com.lornelia.cloud.app.wear.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EntryEffectsFragment_ViewBinding implements Unbinder {
  private EntryEffectsFragment target;

  @UiThread
  public EntryEffectsFragment_ViewBinding(final EntryEffectsFragment target, View source) {
    this.target = target;

    target.webFrameLayout = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.web_frame_layout, "field 'webFrameLayout'", android.widget.FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryEffectsFragment target = this.target;
    // Throws on a repeated unbind, because the target reference is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webFrameLayout = null;
  }
}
