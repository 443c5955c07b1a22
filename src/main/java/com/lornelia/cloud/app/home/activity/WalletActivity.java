/*
 * Wallet screen that shows cloud bean, crystal, coupon, integral and income balances and sends
 * taps to recharge pages, web pages and other screens. Balances arrive through the
 * WalletContract.WalletView callbacks showWalletInfo and showCrystal, while startRequest, used
 * both at load and on pull-to-refresh, asks mPresenter to fetch them. Clicks are wired by
 * @OnClick, and the web items and cloud bean recharge act only inside a GuardUtil.checkLogin
 * callback. The open or closed state of the cloud bean detail block is saved in SharedPrefs so it
 * is restored on the next launch.
 */
package com.lornelia.cloud.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.contract.WalletContract;
import com.lornelia.cloud.app.home.mine.WalletPresenter;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.WalletInfoBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.GuardUtil;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.wiget.dialog.TipDialog;
import com.lornelia.cloud.wiget.view.SimpleItemView;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.ui.activity.GiftActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceRevenueActivity;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WalletActivity extends BaseAcitivity<WalletPresenter> implements WalletContract.WalletView {
    @BindView(R.id.iv_arrow_cloud_bean)
    ImageView    mIvArrowCloudBean;
    @BindView(R.id.ll_cloud_bean)
    LinearLayout mLlCloudBean;
    @BindView(R.id.tv_cloud_bean_num)
    TextView     mTvCloudBeanNum;
    @BindView(R.id.tv_charge_cloud_bean_num)
    TextView     mTvChargeCloudBeanNum;
    @BindView(R.id.tv_present_cloud_bean_num)
    TextView     mTvPresentCloudBeanNum;
    @BindView(R.id.tv_test_controler_num)
    TextView     mTvTestControlerNum;
    @BindView(R.id.tv_crystal_num)
    TextView mTvCrystalNum;
    @BindView(R.id.siv_gift)
    SimpleItemView mSivGift;
    @BindView(R.id.siv_integral)
    SimpleItemView mSivIntegral;
    @BindView(R.id.siv_coupon)
    SimpleItemView mSivCoupon;
    @BindView(R.id.siv_redeem_code)
    SimpleItemView mSivRedeemCode;
    @BindView(R.id.siv_consumption_record)
    SimpleItemView   mSivConsumptionRecord;
    @BindView(R.id.view_test_line)
    View             mViewTestLine;
    @BindView(R.id.ll_test_controler)
    LinearLayout     mLlTestControler;
    @BindView(R.id.siv_income)
    SimpleItemView   mSivIncome;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Created on first use in cloudBeanCharge and then reused, so repeated taps show the same
     * dialog rather than building a new one each time; it stays null unless the app type is "2".
     */
    private TipDialog rechargeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initEvent() {
// mTitleBar and mContext come from the base class; the title bar's right text opens the asset
// description screen.
mTitleBar.getmTvRight().setOnClickListener(v -> AssetDescriptionActivity.start(mContext));
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The condition passed to setGone is true for every environment except "rc", so the test
        // balance row and its divider line stay visible only in "rc".
        ViewUtils2.setGone(!StringUtils.equals(App.getEnvironment(), "rc"), mViewTestLine, mLlTestControler);
        // Restores the saved state by toggling once; this matches the saved value only if the
        // arrow starts unselected, because toggling flips whatever state it has and then writes
        // that state back.
        if(SharedPrefs.getValue("wallet_cloud_bean_toggle", false)){
            toggleCloudBeanLayout();
        }
        // The income row's tip shows the amount formatted in showCrystal; here it only gets its
        // colour.
        mSivIncome.getTipText().setTextColor(ResourceUtils.getColor(R.color.cl_ff9914));

        initRefreshLayout();

    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // Calls the inherited initRequest each time the activity returns from being stopped, such
        // as after a recharge, gift or web page opened from here is closed.
        initRequest();
    }

    @Override
    protected void startRequest() {
        mPresenter.initRequest();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reuses the same presenter call as the first load, so both paths
                // end in showWalletInfo and showCrystal.
                startRequest();
                mRefreshLayout.e(3000);
            }
        });
        mRefreshLayout.o(false);
    }

    @OnClick(R.id.iv_arrow_cloud_bean)
    public void toggleCloudBeanLayout() {
        // switchArrow returns the arrow's new selected state, which drives both the visibility of
        // the detail block and the value saved for the next launch.
        boolean selected = switchArrow(mIvArrowCloudBean);
        ViewUtils2.setGone(selected, mLlCloudBean);
        SharedPrefs.putValue("wallet_cloud_bean_toggle", selected);
    }

    @OnClick(R.id.tv_cloud_bean_charge)
    public void cloudBeanCharge() {
        // Reported before the login check, so the tap is counted even when the user is not logged
        // in, unlike the four web items below.
        reportClick("7");
        GuardUtil.checkLogin(mContext, () -> {
            // Written for any app type once login passes, before the type is checked.
            AppCache.putCache("key_clicked_charge_per_day", "1");
            // Type "1" opens the recharge web page, type "2" shows the dialog, and any other type
            // does nothing beyond the cache write.
            if ("1".equals(App.getAppType())) {
                WebViewActivity.openWebViewByType(mContext, getString(R.string.minetab_yundou_recharge), AppConstants.CLOUD_BEAN_RECHARGE_URL);
            } else if ("2".equals(App.getAppType())) {
                if (rechargeDialog == null)
                    rechargeDialog = new TipDialog(getContext());
                rechargeDialog.show();
            }
        });

    }

    @OnClick(R.id.tv_crystal_charge)
    public void crystalCharge() {
        reportClick("5");
        // No login guard here; the page URL is the base constant with the SocialBridge head info
        // string appended directly.
        WebViewActivity.openWebViewByType(mContext, getString(R.string.crystal_recharge), AppConstants.CRYSTAL_RECHARGE_URL + SocialBridge.getInstance().getRechargeHeadInfo());
    }

    @OnClick(R.id.siv_gift)
    public void enterGiftAct() {
        reportClick("6");
        startActivity(new Intent(this, GiftActivity.class));
    }


    @OnClick({R.id.siv_consumption_record, R.id.siv_coupon, R.id.siv_redeem_code, R.id.siv_integral})
    public void checkLoginAndOpenWeb(View view) {
        // All four items share this handler; reportClick runs inside the callback, so a tap is
        // counted only when the login check passes.
        GuardUtil.checkLogin(mContext, () -> {
            // The clicked view's id picks the page and its action code; an id not listed falls
            // through with no action.
            switch (view.getId()) {
                case R.id.siv_consumption_record:
                    reportClick("1");
                    WebViewActivity.openWebViewByType(getContext(), getString(R.string.minetab_integral_recorde), AppConstants.CONSUMPTION_RECORD_URL);
                    break;
                case R.id.siv_coupon:
                    reportClick("2");
                    WebViewActivity.openWebViewByType(getContext(), getString(R.string.minetab_coupon), AppConstants.COUPON_URL);
                    break;
                case R.id.siv_redeem_code:
                    reportClick("3");
                    WebViewActivity.openWebViewByType(getContext(), getString(R.string.minetab_redeem_code), AppConstants.REDEEM_CODE_URL);
                    break;
                case R.id.siv_integral:
                    reportClick("4");
                    WebViewActivity.openWebViewByType(mContext, getString(R.string.minetab_integral_integral), AppConstants.INTEGRAL_URL);
                    break;
            }
        });

    }

    @Override
    public void showWalletInfo(WalletInfoBean data) {
        // Runs before the null check, so the refresh layout is updated even when data is null;
        // with null data the labels keep their previous values.
        mRefreshLayout.b();
        if (data == null) return;
        // Each number is shown through String.valueOf, so a bean value of 120 appears as "120".
        mTvCloudBeanNum.setText(String.valueOf(data.getBean()));
        mTvChargeCloudBeanNum.setText(String.valueOf(data.getRecharge_bean()));
        mTvTestControlerNum.setText(String.valueOf(data.getTest_bean()));
        mTvPresentCloudBeanNum.setText(String.valueOf(data.getGive_bean()));
        mSivCoupon.setTip(String.valueOf(data.getCoupon_nums()));
        mSivIntegral.setTip(String.valueOf(data.getIntegral()));
    }

    @Override
    public void showCrystal(CrystalModel data) {
        mTvCrystalNum.setText(String.valueOf(data.getCrystal()));
        // "%1.2f" rounds to two decimals with no padding, so an income of 3.456 shows as "3.46"
        // and 12.5 as "12.50".
        mSivIncome.setTip(String.format("%1.2f",data.getIncome()));
    }

    @OnClick(R.id.siv_income)
    public void withdrawDeposit() {
        VoiceRevenueActivity.start( mContext);
    }

    private void reportClick(String action) {
        StatisticsUtils.report(action);
    }

    private boolean switchArrow(ImageView ivArrow) {
        // Flips the selected flag, then picks the icon from the new state: selected shows
        // ic_arrow_down and unselected shows ic_arrow_up.
        ivArrow.setSelected(!ivArrow.isSelected());
        ivArrow.setImageResource(ivArrow.isSelected() ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_up);
        return ivArrow.isSelected();
    }
    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }
}
