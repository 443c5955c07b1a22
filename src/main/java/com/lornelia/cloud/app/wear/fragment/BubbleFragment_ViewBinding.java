/*
 * Binds the fragment's web container frame to its view under the given source, and nulls the field
 * on unbind so the fragment keeps no view afterwards.
 */
package com.lornelia.cloud.app.wear.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BubbleFragment_ViewBinding implements Unbinder {
  private BubbleFragment target;

  @UiThread
  public BubbleFragment_ViewBinding(final BubbleFragment target, View source) {
    this.target = target;

    target.webFrameLayout = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.web_frame_layout, "field 'webFrameLayout'", android.widget.FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BubbleFragment target = this.target;
    // Unbinding twice throws, since the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webFrameLayout = null;
  }
}
