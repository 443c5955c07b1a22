/*
 * Binds the wallet screen's views to WalletActivity's fields and attaches click listeners that
 * call its handler methods, then undoes both in unbind. The constructor finds each id inside a
 * source view, casts it to the field's type and, for clickable ids, keeps the view in a private
 * field so unbind can later remove its listener. Every listener captures the activity, so unbind
 * removes them to break the link from the views back to it. The one-argument constructor reads the
 * window's decor view, so the activity's content view must already be set.
 */
package com.lornelia.cloud.app.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the marker that bindings are already cleared.
   */
  private WalletActivity target;

  /**
   * Each view field below holds a view that received a listener, kept only so unbind can detach
   * it.
   */
  private View viewArrowCloudBean;

  private View viewGift;

  private View viewIncome;

  private View viewIntegral;

  private View viewCoupon;

  private View viewRedeemCode;

  private View viewConsumptionRecord;

  private View viewCloudBeanCharge;

  private View viewCrystalCharge;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Uses the whole window as the search root, so any id anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_arrow_cloud_bean, "field 'mIvArrowCloudBean' and method 'toggleCloudBeanLayout'");
    // castView throws if the view found is not an ImageView, naming the field in the message.
    target.mIvArrowCloudBean = Utils.castView(view, R.id.iv_arrow_cloud_bean, "field 'mIvArrowCloudBean'", ImageView.class);
    viewArrowCloudBean = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished dispatching, so a double tap runs toggleCloudBeanLayout only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleCloudBeanLayout();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts in one step,
    // and no extra view reference is kept.
    target.mLlCloudBean = Utils.findRequiredViewAsType(source, R.id.ll_cloud_bean, "field 'mLlCloudBean'", LinearLayout.class);
    target.mTvCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_cloud_bean_num, "field 'mTvCloudBeanNum'", TextView.class);
    target.mTvChargeCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_charge_cloud_bean_num, "field 'mTvChargeCloudBeanNum'", TextView.class);
    target.mTvPresentCloudBeanNum = Utils.findRequiredViewAsType(source, R.id.tv_present_cloud_bean_num, "field 'mTvPresentCloudBeanNum'", TextView.class);
    target.mTvTestControlerNum = Utils.findRequiredViewAsType(source, R.id.tv_test_controler_num, "field 'mTvTestControlerNum'", TextView.class);
    target.mTvCrystalNum = Utils.findRequiredViewAsType(source, R.id.tv_crystal_num, "field 'mTvCrystalNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.siv_gift, "field 'mSivGift' and method 'enterGiftAct'");
    target.mSivGift = Utils.castView(view, R.id.siv_gift, "field 'mSivGift'", SimpleItemView.class);
    viewGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterGiftAct();
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_integral, "field 'mSivIntegral' and method 'checkLoginAndOpenWeb'");
    target.mSivIntegral = Utils.castView(view, R.id.siv_integral, "field 'mSivIntegral'", SimpleItemView.class);
    viewIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so that checkLoginAndOpenWeb can switch on its id; the coupon,
        // redeem code and consumption record items do the same.
        target.checkLoginAndOpenWeb(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_coupon, "field 'mSivCoupon' and method 'checkLoginAndOpenWeb'");
    target.mSivCoupon = Utils.castView(view, R.id.siv_coupon, "field 'mSivCoupon'", SimpleItemView.class);
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkLoginAndOpenWeb(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_redeem_code, "field 'mSivRedeemCode' and method 'checkLoginAndOpenWeb'");
    target.mSivRedeemCode = Utils.castView(view, R.id.siv_redeem_code, "field 'mSivRedeemCode'", SimpleItemView.class);
    viewRedeemCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkLoginAndOpenWeb(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_consumption_record, "field 'mSivConsumptionRecord' and method 'checkLoginAndOpenWeb'");
    target.mSivConsumptionRecord = Utils.castView(view, R.id.siv_consumption_record, "field 'mSivConsumptionRecord'", SimpleItemView.class);
    viewConsumptionRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkLoginAndOpenWeb(v);
      }
    });
    // Declared as a plain View, so no cast is needed.
    target.mViewTestLine = Utils.findRequiredView(source, R.id.view_test_line, "field 'mViewTestLine'");
    target.mLlTestControler = Utils.findRequiredViewAsType(source, R.id.ll_test_controler, "field 'mLlTestControler'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.siv_income, "field 'mSivIncome' and method 'withdrawDeposit'");
    target.mSivIncome = Utils.castView(view, R.id.siv_income, "field 'mSivIncome'", SimpleItemView.class);
    viewIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.withdrawDeposit();
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // This id has a handler but no matching field, so only the listener is attached and the view
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cloud_bean_charge, "method 'cloudBeanCharge'");
    viewCloudBeanCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cloudBeanCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_crystal_charge, "method 'crystalCharge'");
    viewCrystalCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.crystalCharge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind call throws here because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any activity code that reads these fields sees null.
    target.mIvArrowCloudBean = null;
    target.mLlCloudBean = null;
    target.mTvCloudBeanNum = null;
    target.mTvChargeCloudBeanNum = null;
    target.mTvPresentCloudBeanNum = null;
    target.mTvTestControlerNum = null;
    target.mTvCrystalNum = null;
    target.mSivGift = null;
    target.mSivIntegral = null;
    target.mSivCoupon = null;
    target.mSivRedeemCode = null;
    target.mSivConsumptionRecord = null;
    target.mViewTestLine = null;
    target.mLlTestControler = null;
    target.mSivIncome = null;
    target.mRefreshLayout = null;

    // Each listener is removed before the reference is dropped, so the view no longer holds the
    // listener that captures the activity.
    viewArrowCloudBean.setOnClickListener(null);
    viewArrowCloudBean = null;
    viewGift.setOnClickListener(null);
    viewGift = null;
    viewIncome.setOnClickListener(null);
    viewIncome = null;
    viewIntegral.setOnClickListener(null);
    viewIntegral = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewRedeemCode.setOnClickListener(null);
    viewRedeemCode = null;
    viewConsumptionRecord.setOnClickListener(null);
    viewConsumptionRecord = null;
    viewCloudBeanCharge.setOnClickListener(null);
    viewCloudBeanCharge = null;
    viewCrystalCharge.setOnClickListener(null);
    viewCrystalCharge = null;
  }
}
