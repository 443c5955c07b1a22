/*
 * Binds the nickname screen's edit field, delete icon and loading container to fields of a
 * ModifyNicknameActivity, and routes delete-icon clicks to its deleteClicked method. Each view is
 * looked up under the given source view, and the lookup throws if a view is missing or has another
 * type. unbind() clears the fields and the listener; it may run once, because a second call finds
 * target already null and throws.
 */
package com.lornelia.cloud.app.accountinfo.modifynickname;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModifyNicknameActivity_ViewBinding implements Unbinder {
  private ModifyNicknameActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's mDelete field has been
   * cleared.
   */
  private View view0;

  @UiThread
  public ModifyNicknameActivity_ViewBinding(final ModifyNicknameActivity target, View source) {
    this.target = target;

    View view;
    target.mEditNickName = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.modifyNicknameAct_nickname, "field 'mEditNickName'", android.widget.EditText.class);
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.modifyNicknameAct_delete, "field 'mDelete' and method 'deleteClicked'");
    target.mDelete = Utils.castView(view, com.lornelia.cloud.R.id.modifyNicknameAct_delete, "field 'mDelete'", android.widget.ImageView.class);
    view0 = view;
    // ButterKnife's debouncing listener ignores extra clicks in quick succession, so a fast double
    // tap calls deleteClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClicked();
      }
    });
    target.mLoadingTarget = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.modifyNicknameAct_loading_target, "field 'mLoadingTarget'", android.view.ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyNicknameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above rather
    // than clear twice.
    this.target = null;

    target.mEditNickName = null;
    target.mDelete = null;
    target.mLoadingTarget = null;

    // Detaching the listener drops the anonymous class's hold on the activity through the captured
    // target.
    view0.setOnClickListener(null);
    view0 = null;
  }
}
