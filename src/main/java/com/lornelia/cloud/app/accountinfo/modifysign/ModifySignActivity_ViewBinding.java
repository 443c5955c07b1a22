/*
 * Binds a ModifySignActivity's text field, save button and input counter from the source view
 * hierarchy, throwing if any required view is absent or of the wrong type. No click listeners are
 * set here, so unbind() only clears the three fields, and like other bindings it throws when
 * called a second time.
 */
package com.lornelia.cloud.app.accountinfo.modifysign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ModifySignActivity_ViewBinding implements Unbinder {
  private ModifySignActivity target;

  @UiThread
  public ModifySignActivity_ViewBinding(final ModifySignActivity target, View source) {
    this.target = target;

    // The text field is found under the modifyNicknameAct_nickname id, the same id the nickname
    // binding uses for its field.
    target.mEditNickName = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.modifyNicknameAct_nickname, "field 'mEditNickName'", android.widget.EditText.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.btn_save, "field 'mBtnSave'", android.widget.Button.class);
    target.mTvInputCount = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.tv_input_count, "field 'mTvInputCount'", android.widget.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifySignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into an IllegalStateException.
    this.target = null;

    target.mEditNickName = null;
    target.mBtnSave = null;
    target.mTvInputCount = null;
  }
}
