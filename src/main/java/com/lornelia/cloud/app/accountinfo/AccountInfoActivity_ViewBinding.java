/*
 * Connects AccountInfoActivity to its layout through ButterKnife. The constructor finds each
 * required view, casts it into the matching field of the activity, and attaches a debouncing click
 * listener that calls the activity's handler. unbind clears those fields and removes every
 * listener. Each listened view is kept in a viewN field only so that unbind can reach it again.
 */
package com.lornelia.cloud.app.accountinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind fail fast instead of clearing the views
   * twice.
   */
  private AccountInfoActivity target;

  private View view0;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  @UiThread
  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.accountInfoAct_item_img, "field 'mPortraitImg' and method 'portraitImgClicked'");
    target.mPortraitImg = Utils.castView(view, com.lornelia.cloud.R.id.accountInfoAct_item_img, "field 'mPortraitImg'", android.widget.ImageView.class);
    view7 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap calls portraitImgClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.portraitImgClicked();
      }
    });
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.accountInfoAct_autonym_authentication, "field 'mAutonymAuthentication' and method 'autonymAuthentication'");
    target.mAutonymAuthentication = Utils.castView(view, com.lornelia.cloud.R.id.accountInfoAct_autonym_authentication, "field 'mAutonymAuthentication'", com.lornelia.cloud.wiget.view.SimpleItemView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autonymAuthentication();
      }
    });
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.accountInfoAct_nickname, "field 'mNickName' and method 'nicknameClicked'");
    target.mNickName = Utils.castView(view, com.lornelia.cloud.R.id.accountInfoAct_nickname, "field 'mNickName'", com.lornelia.cloud.wiget.view.SimpleItemView.class);
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nicknameClicked();
      }
    });
    // The phone number row is bound only as a field, so it has no listener and no viewN entry to
    // clear.
    target.mSivPhoneNum = Utils.findRequiredViewAsType(source, com.lornelia.cloud.R.id.siv_phone_num, "field 'mSivPhoneNum'", com.lornelia.cloud.wiget.view.SimpleItemView.class);
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.siv_sign, "field 'mSivSign' and method 'signSetting'");
    target.mSivSign = Utils.castView(view, com.lornelia.cloud.R.id.siv_sign, "field 'mSivSign'", com.lornelia.cloud.wiget.view.SimpleItemView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signSetting();
      }
    });
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.siv_sex, "field 'mSivSex' and method 'sexSetting'");
    target.mSivSex = Utils.castView(view, com.lornelia.cloud.R.id.siv_sex, "field 'mSivSex'", com.lornelia.cloud.wiget.view.SimpleItemView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexSetting();
      }
    });
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.siv_city, "field 'mSivCity' and method 'citySetting'");
    target.mSivCity = Utils.castView(view, com.lornelia.cloud.R.id.siv_city, "field 'mSivCity'", com.lornelia.cloud.wiget.view.SimpleItemView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.citySetting();
      }
    });
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.wear_show, "field 'wearShow' and method 'wearClick'");
    target.wearShow = Utils.castView(view, com.lornelia.cloud.R.id.wear_show, "field 'wearShow'", com.lornelia.cloud.wiget.view.SimpleItemView.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wearClick();
      }
    });
    // 2131296300 (the portrait row) in AccountInfoActivity is an id of another build's numbering; the row is accountInfoAct_portrait here.
    view = Utils.findRequiredView(source, com.lornelia.cloud.R.id.accountInfoAct_portrait, "method 'portraitClicked'");
    // This row has no field in the activity. It is kept only so that unbind can detach its
    // listener.
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.portraitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInfoActivity target = this.target;
    // Throws IllegalStateException when called after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to these views once it is done with
    // them.
    target.mPortraitImg = null;
    target.mAutonymAuthentication = null;
    target.mNickName = null;
    target.mSivPhoneNum = null;
    target.mSivSign = null;
    target.mSivSex = null;
    target.mSivCity = null;
    target.wearShow = null;

    // The listeners capture target, so removing them stops these views from holding the activity
    // after unbind.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
  }
}
