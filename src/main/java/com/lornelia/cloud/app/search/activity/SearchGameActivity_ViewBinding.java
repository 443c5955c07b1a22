/*
 * Binds the search delete icon of a search activity to its field and clears it again. The
 * one-argument constructor looks the view up under the activity window's decor view, and unbind
 * may run only once.
 */
package com.lornelia.cloud.app.search.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.thyy.az.R;

/**
 * 搜索
 */

public final class SearchGameActivity_ViewBinding implements Unbinder {
  private SearchGameActivity target;

  @UiThread
  public SearchGameActivity_ViewBinding(SearchGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchGameActivity_ViewBinding(SearchGameActivity target, View source) {
    this.target = target;

    target.mIvSearchDelete = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'mIvSearchDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchGameActivity target = this.target;
    // The first unbind nulls the target, so a second call throws instead of clearing the field
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSearchDelete = null;
  }
}
