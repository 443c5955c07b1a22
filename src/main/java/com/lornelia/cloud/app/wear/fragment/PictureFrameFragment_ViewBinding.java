/*
 * Wires the picture-frame screen: six view fields found under the source view, plus click handlers
 * on the save text and the description icon that call onSaveClick and onWearDesc. The two
 * clickable views are kept in view0 and view1 so that unbind can take their listeners off before
 * dropping them. After unbind the fragment holds none of these views.
 */
package com.lornelia.cloud.app.wear.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureFrameFragment_ViewBinding implements Unbinder {
  private PictureFrameFragment target;

  private View view0;

  private View view1;

  @UiThread
  public PictureFrameFragment_ViewBinding(final PictureFrameFragment target, View source) {
    this.target = target;

    View view;
    target.tvEffect = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.tv_effect, "field 'tvEffect'", android.widget.TextView.class);
    target.ivFrame = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.iv_frame, "field 'ivFrame'", android.widget.ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.recycler_view, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.iv_cover, "field 'ivCover'", de.hdodenhof.circleimageview.CircleImageView.class);
    // The save view is looked up once and used both as the tvSave field and as the click source,
    // so the field and the handler always share one view.
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.tv_save, "field 'tvSave' and method 'onSaveClick'");
    target.tvSave = Utils.castView(view, com.lornelia.cloud.R.id.tv_save, "field 'tvSave'", android.widget.TextView.class);
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.ll_bottom, "field 'llBottom'", android.widget.LinearLayout.class);
    // The description icon has a handler but no field, so only view1 keeps a reference to it for
    // unbind.
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.iv_desc, "method 'onWearDesc'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWearDesc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureFrameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEffect = null;
    target.ivFrame = null;
    target.recyclerView = null;
    target.ivCover = null;
    target.tvSave = null;
    target.llBottom = null;

    // Listeners are removed before the references are dropped, so views that outlive the binding
    // no longer call into the fragment.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
