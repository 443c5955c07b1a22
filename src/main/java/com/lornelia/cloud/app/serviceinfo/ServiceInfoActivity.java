/*
 * Shows the detail screen for one product, picked by a product code passed in the intent, with
 * three tabs: service details, a chat room and a voice room list. Static start helpers build the
 * intent and log a view event. handleIntent reads the extras on creation and again on each new
 * intent, after which the ready tab fragments get the new code or game id. The presenter reports
 * back through the view methods, which push dialogs onto the base class's action queue; each
 * dialog calls exeNextAction when it ends. The title color is kept in titleColor and
 * configTitleColor so that scrolling can switch between white and the configured color.
 */
package com.lornelia.cloud.app.serviceinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ANSAutoPageTracker;
import com.obtaren.ObtarenAgent;
import com.dalong.matisse.util.DateUtils;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.queuefloating.QueueFloatingManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.contract.ServiceInfoContract;
import com.lornelia.cloud.app.serviceinfo.fragment.ServiceInfoFragment;
import com.lornelia.cloud.app.serviceinfo.presenter.ServiceInfoPresenter;
import com.lornelia.cloud.app.serviceinfo.scorsystem.ServiceStatementDialog;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.bean.ServiceInfoAd;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.base.BaseFragmentAdapter;
import com.lornelia.cloud.core.common.arclayout.ArcLayout;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.model.AdEvent;
import com.lornelia.cloud.model.NullableTextHolder;
import com.lornelia.cloud.model.RefreshEvent;
import com.lornelia.cloud.ui.common.util.statusbar.StatusBarHelper;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.ActivityNavigator;
import com.lornelia.cloud.util.ActivityRouter;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.DialogRouter;
import com.lornelia.cloud.util.NumberUtils;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.util.addialog.bean.AdInfo;
import com.lornelia.cloud.util.adbanner.AdBannerDialog;
import com.lornelia.cloud.wiget.EnhanceTabLayout;
import com.lornelia.cloud.wiget.suspend.SuspendViewHelper;
import com.lornelia.cloud.wiget.dialog.BaseDialogFragment;
import com.lornelia.cloud.wiget.dialog.CommonDialog;
import com.lornelia.cloud.wiget.dialog.OvertimeCardDialog;
import com.lanvivia.voicemodel.ui.fragment.ChatRoomFragment;
import com.lanvivia.voicemodel.ui.fragment.VoiceRoomListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and reports page properties to the page tracker.
 */
public class ServiceInfoActivity extends BaseAcitivity<ServiceInfoPresenter>
        implements ServiceInfoContract.ServiceInfoView, ANSAutoPageTracker {

    private static final String KEY_TITLE_COLOR = "KEY_TITILE_COLOR";
    private static final String KEY_PRODUCT_CODE = "product_code";
    private static final String KEY_SHOW_QUEUE = "is_show_queue";
    private static final String KEY_SHOW_GUIDE = "is_show_guide";
    private static final String KEY_TAB_POSITION = "tab_position";
    /**
     * Fallback title color, used when the intent or service gives none or gives one
     * Color.parseColor cannot read.
     */
    private static final String DEFAULT_TITLE_COLOR = "#353535";

    @BindView(R.id.serviceInfoAct_icon)
    ImageView mMainImgView;
    @BindView(R.id.serviceInfoAct_view_arc_space)
    View mArcSpace;
    @BindView(R.id.serviceInfoAct_arcLayout)
    ArcLayout mArcLayout;
    @BindView(R.id.serviceInfoAct_introduce)
    TextView mIntroduceTv;
    @BindView(R.id.ll_suspend_view)
    LinearLayout mLLSuspendView;
    @BindView(R.id.serviceInfoAct_suspend_ad)
    ImageView mSuspendAd;
    @BindView(R.id.serviceInfoAct_guide)
    RelativeLayout mGuideLayout;
    @BindView(com.thyy.az.R.id.vp_fragment)
    ViewPager mVpFragment;
    @BindView(R.id.tl_tabs)
    EnhanceTabLayout mTlTabs;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * Set from the intent in handleIntent. It is read by the tab fragment factory, the tracking
     * calls and the page properties.
     */
    public String productCode;
    /**
     * Becomes true only after the user taps the image in the register hint dialog; until then
     * showRegisterHint may show the dialog again.
     */
    private boolean hasShownVisitorDialog;
    /**
     * Color last painted on the title bar and arc. setTitleColor returns early when asked for this
     * same color.
     */
    private String titleColor;
    /**
     * Color from the intent, replaced by the service's extra configuration in bindServiceInfo.
     * onSlideOffset restores it for any non-zero offset.
     */
    private String configTitleColor;
    private BaseFragmentAdapter pagerAdapter;
    /**
     * Banner from the last showBanner call, possibly null. It is passed to DialogRouter when the
     * floating view is tapped, and its title is logged on ad clicks.
     */
    private BannerInfo.BannerInfoDetial bannerDetail;

    public static void start(Context context, String productCode) {
        start(context, productCode, false);
    }

    public static void start(Context context, String productCode, boolean isShowGuide) {
        start(context, productCode, "", isShowGuide, false, "0");
    }

    public static void start(Context context, String productCode, String titleColor) {
        start(context, productCode, titleColor, false, false, "0");
    }

    /**
     * The shorter overloads end here with tab "0" and queue false. A null titleColor leaves the
     * extra out. The shorter overloads pass "", which setTitleColor treats as empty and replaces
     * with the default.
     */
    public static void start(Context context, String productCode, String titleColor, boolean isShowGuide,
                             boolean isShowQueue, String tabPosition) {
        Intent intent = new Intent(context, ServiceInfoActivity.class);
        if (titleColor != null) {
            intent.putExtra(KEY_TITLE_COLOR, titleColor);
        }
        intent.putExtra(KEY_PRODUCT_CODE, productCode);
        intent.putExtra(KEY_SHOW_GUIDE, isShowGuide);
        intent.putExtra(KEY_SHOW_QUEUE, isShowQueue);
        intent.putExtra(KEY_TAB_POSITION, tabPosition);
        // The view event is logged per product code each time this method runs, whichever overload
        // called it.
        context.startActivity(intent);

        //统计各产品详情页浏览量（基于产品）
        Map<String, Object> properties = new HashMap<>();
        properties.put("productCode", productCode);
        ObtarenAgent.track(DalongApplication.getInstance().getApplicationContext(),
                "productcode", properties);
    }

    /**
     * Builds the intent without launching it and uses the application context, so
     * FLAG_ACTIVITY_NEW_TASK is needed to start it outside an activity. No title color, guide,
     * queue or tab extras are set.
     */
    public static Intent getStartIntent(String productCode) {
        Intent intent = new Intent(AppInfo.getContext(), ServiceInfoActivity.class);
        intent.putExtra(KEY_PRODUCT_CODE, productCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Hides the floating queue window when it belongs to another product than the one now shown.
     * Nothing changes when no product is queued or when the codes match.
     */
    private void checkQueueState() {
        Products products = QueueFloatingManager.getInstance().getQueueProducts();
        if (products == null) {
            return;
        }

        if (!StringUtils.equals(products.getProductcode(), productCode)) {
            QueueFloatingManager.getInstance().hide();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serviceinfo_new;
    }

    /**
     * Tabs are fixed by position: 0 details, 1 chat room, 2 voice room list. Each accessor returns
     * null unless the adapter holds a fragment of the expected type at that index, so callers pair
     * it with isFragmentReady.
     */
    private ChatRoomFragment getChatRoomFragment() {
        return pagerAdapter.getFragment(1) instanceof ChatRoomFragment
                ? (ChatRoomFragment) pagerAdapter.getFragment(1) : null;
    }

    private ServiceInfoFragment getServiceInfoFragment() {
        return pagerAdapter.getFragment(0) instanceof ServiceInfoFragment
                ? (ServiceInfoFragment) pagerAdapter.getFragment(0) : null;
    }

    private VoiceRoomListFragment getVoiceRoomFragment() {
        return pagerAdapter.getFragment(2) instanceof VoiceRoomListFragment
                ? (VoiceRoomListFragment) pagerAdapter.getFragment(2) : null;
    }

    @Override
    protected void initEvent() {
        // A visitor gets the experience-ended register prompt instead of a new query. Other users
        // get a new service info query that carries the ad event.
        mPresenter.addRxBusSubscribe(AdEvent.class, adEvent -> {
            if (UserUtils.getUserType().equals("visitor")) {
                showExperienceEndedDialog();
            } else {
                mPresenter.queryServiceInfo(productCode, adEvent, null, false);
            }
        });

        // A text holder triggers a query with its value, no ad event and the flag set to true.
        mPresenter.addRxBusSubscribe(NullableTextHolder.class,
                nullableTextHolder -> mPresenter.queryServiceInfo(productCode, null, nullableTextHolder.getValue(), true));

        mPresenter.addRxBusSubscribe(RefreshEvent.class, refreshEvent -> refreshServiceInfo());

        // The floating banner view is placed below the status bar and cannot be dragged. A tap
        // opens the dialog for the current bannerDetail with type 11.
        SuspendViewHelper helper = new SuspendViewHelper(mLLSuspendView, 5);
        helper.setMargin(StatusBarHelper.getStatusBarHeight(), 0);
        helper.setClickListener(new SuspendViewHelper.SuspendClickListener() {
            @Override
            public void onClick() {
                DialogRouter.show(mContext, bannerDetail, 11);
            }
        }).setDraggable(false);
        mLLSuspendView.setOnTouchListener(helper);

        // Tab switches are logged with a per-tab id: 60 for the voice room list, 70 for chat and 1
        // for details. handleIntent logs 0 when the screen opens.
        mTlTabs.setOnPageSelectedListener(position -> {
            if (position == 2) {
                trackTab(60);
            } else if (position == 1) {
                trackTab(70);
            } else {
                trackTab(1);
            }
        });
    }

    /**
     * Removes every occurrence of "PRODUCT" and parses the rest, so PRODUCT123 gives 123 as the
     * game id used by the chat and voice room tabs.
     */
    private int getGameId() {
        return NumberUtils.parseInt(productCode.replace("PRODUCT", ""));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // handleIntent runs first, so productCode already holds the new value before the ready
        // fragments are refreshed or given the new id.
        super.onNewIntent(intent);
        handleIntent(intent);

        if (isFragmentReady(getServiceInfoFragment())) {
            getServiceInfoFragment().setProductCode(productCode);
            refreshServiceInfo();
        }

        if (isFragmentReady(getVoiceRoomFragment())) {
            getVoiceRoomFragment().changeGameId(getGameId());
        }

        // The chat room gets the full product code, while the voice room gets the numeric game id.
        if (isFragmentReady(getChatRoomFragment())) {
            getChatRoomFragment().changeGameId(productCode);
        }

        checkQueueState();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The pager is built before handleIntent because handleIntent selects a tab on it.
        setupViewPager();
        handleIntent(getIntent());
    }

    private void setupViewPager() {
        pagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager(),
                Arrays.asList(getString(R.string.tab_title_detail), getString(R.string.tab_title_chat),
                        getString(R.string.tab_title_room)), position -> {
            if (position == 2) {
                // The factory reads productCode and getGameId when a page is created, not when the
                // adapter is built.
                return VoiceRoomListFragment.instance(getGameId());
            } else if (position == 1) {
                return ChatRoomFragment.instance(getGameId(), "", 0, "", "");
            }

            return ServiceInfoFragment.newInstance(productCode);
        });
        mVpFragment.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three tab pages attached, so the accessors and isFragmentReady
        // can reach pages that are not on screen.
        mVpFragment.setOffscreenPageLimit(3);
        mTlTabs.setupWithViewPager(mVpFragment);
    }

    private void handleIntent(Intent intent) {
        ActivityRouter.setSource(intent, "service_info");
        productCode = intent.getStringExtra(KEY_PRODUCT_CODE);
        configTitleColor = getIntent().getStringExtra(KEY_TITLE_COLOR);
        setTitleColor(configTitleColor);
        showGuideIfNeeded();
        // The queue window is only ever shown here. checkQueueState hides it on a new intent when
        // it belongs to another product.
        if (intent.getBooleanExtra(KEY_SHOW_QUEUE, false)) {
            QueueFloatingManager.getInstance().show();
        }

        trackTab(0);
        // The tab index arrives as a string, such as "0" from the start overloads, and is parsed
        // before the page is selected.
        mVpFragment.setCurrentItem(NumberUtils.parseInt(intent.getStringExtra(KEY_TAB_POSITION)));
    }

    private void showGuideIfNeeded() {
        // The guide overlay is visible only when the guide extra is true; a missing extra hides
        // it.
        ViewUtils2.setGone(!getIntent().getBooleanExtra(KEY_SHOW_GUIDE, false), mGuideLayout);
    }

    public void trackTab(int id) {
        StatisticsUtils.track(productCode, id);
    }

    /**
     * Queues a hint about the remaining overtime card and passes exeNextAction as the hint's
     * callback, so the next queued dialog can run afterwards.
     */
    @Override
    public void showEmptyState2() {
        addActionQueue(() -> ActivityNavigator.showHint(mContext,
                ResourceUtils.getString(R.string.overtime_card_residue_hint), this::exeNextAction));
    }

    @Override
    public void showAccountInfo(String number, String username) {
        // The dialog is shown before the number and username are set, and the queue advances only
        // when the dialog is dismissed.
        addActionQueue(() -> {
            OvertimeCardDialog overtimeCardDialog = new OvertimeCardDialog(mContext);
            overtimeCardDialog.show();
            overtimeCardDialog.setNumber(number);
            overtimeCardDialog.setUsername(username);
            overtimeCardDialog.setOnDismissListener(dialogInterface -> exeNextAction());
        });
    }

    @Override
    public void showServiceDetail(AdEvent adEvent) {
        // An ad dialog is queued only when there is an ad and the stored no-reminder time has
        // expired or none is stored. A non-empty message queues the statement dialog after it.
        if (adEvent.getServiceInfoAd() != null) {
            // The cached time is written by the ad dialog's dismiss listener. DateUtils.isExpired
            // decides whether that stored time still holds the ad back.
            if (DateUtils.isExpired(AppCache.getCache("key_service_box_banner_no_reminder_time"))) {
                addActionQueue(() -> showAdDialog(adEvent));
            }
        }

        if (StringUtils.isNotEmpty(adEvent.getMessage())) {
            addActionQueue(() -> showServiceStatement(adEvent.getMessage()));
        }
    }

    @Override
    public void showBanner(BannerInfo.BannerInfoDetial bannerInfo) {
        bannerDetail = bannerInfo;
        // Visitors and a null banner hide the floating view through hideLoading, which here only
        // hides that view.
        if (bannerDetail != null && !UserUtils.getUserType().equals("visitor")) {
            mLLSuspendView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, mSuspendAd, bannerDetail.getAd_image());
        } else {
            hideLoading();
        }
    }

    /**
     * Wraps the single ad picture in a one-item list for the banner dialog.
     */
    private void showAdDialog(final AdEvent adEvent) {
        List<AdInfo> adInfoList = new ArrayList<>();
        AdInfo adInfo = new AdInfo();
        adInfo.setActivityImg(adEvent.getServiceInfoAd().getPic_url());
        adInfoList.add(adInfo);
        AdBannerDialog adBannerDialog = new AdBannerDialog(this, adInfoList);
        adBannerDialog.setOnAdClickListener(new AdBannerDialog.AdClickListener() {
            @Override
            public void onAdClick(View v, AdInfo info) {
                ServiceInfoAd ad = adEvent.getServiceInfoAd();
                // Click type "1" opens the click URL in the app's web view and "2" routes the
                // client click URL. Any other type only advances the queue and logs.
                if (StringUtils.equals(ad.getClick_type(), "1")) {
                    WebViewActivity.openWebViewByType(ServiceInfoActivity.this.mContext, ad.getTitle(), ad.getClick_url());
                } else if (StringUtils.equals(adEvent.getServiceInfoAd().getClick_type(), "2")) {
                    ActivityRouter.openUrl(mContext, ad.getClient_click_url());
                }
                exeNextAction();

                //友盟统计
                MobclickAgent.onEvent(ServiceInfoActivity.this, "FW_07");
                // The logged title comes from the floating banner, not from this ad, and is empty
                // when no banner was received.
                StatisticsUtils.track("1", "10", bannerDetail == null ? "" : bannerDetail.getTitle());
            }
        });

        adBannerDialog.setOnAdDismissListener(new AdBannerDialog.AdDismissListener() {
            @Override
            public void onAdDismiss(boolean isAd) {
                exeNextAction();
                StatisticsUtils.track(isAd, "10", true);
                // The current time is stored only when the dismissal reports isAd.
                // showServiceDetail reads that time to skip the ad dialog until it expires.
                if (isAd) {
                    AppCache.putCache("key_service_box_banner_no_reminder_time",
                            DateUtils.getNowString());
                }
            }
        });
        adBannerDialog.show();
    }

    /**
     * Empty input and colors that Color.parseColor rejects both fall back to DEFAULT_TITLE_COLOR.
     * The early return for a color equal to titleColor skips repainting and ends the fallback
     * recursion once the default is current. All three views parse the same string, so a bad color
     * throws before anything is painted and titleColor keeps its old value.
     */
    private void setTitleColor(String color) {
        if (StringUtils.isEmpty(color)) {
            setTitleColor(DEFAULT_TITLE_COLOR);
        }
        if (StringUtils.equals(color, titleColor)) {
            return;
        }
        try {
            mTitleBar.setBackgroundColor(Color.parseColor(color));
            mArcLayout.setColor(Color.parseColor(color));
            mArcSpace.setBackground(new ColorDrawable(Color.parseColor(color)));
            titleColor = color;
        } catch (Exception e) {
            setTitleColor(DEFAULT_TITLE_COLOR);
        }
    }

    @Override
    public void hideLoading() {
        // Only hides the floating banner view. showBanner also calls it for visitors or a null
        // banner.
        mLLSuspendView.setVisibility(View.GONE);
    }

    @Override
    public void showTip(String tip) {
        // Visitors are sent to login through a queued action that advances the queue right after
        // navigating. Other users get the tip as a statement dialog, and only when the tip is not
        // empty.
        if (UserUtils.getUserType().equals("visitor")) {
            //如果是游客（未登录）弹出登录对话框
            addActionQueue(() -> {
                ActivityNavigator.navigateToLogin((FragmentActivity) mContext);
                exeNextAction();
            });
        } else {
            if (StringUtils.isNotEmpty(tip)) {
                addActionQueue(() -> showServiceStatement(tip));
            }
        }
    }

    /**
     * Dismissal calls exeNextAction; both callers here run this method from a queued action.
     */
    public void showServiceStatement(final String message) {
        ServiceStatementDialog dialog = new ServiceStatementDialog(this, message, productCode);
        dialog.setOnDismissListener(dialog1 -> exeNextAction());
        dialog.show();
    }

    @OnClick(R.id.iv_close_suspend)
    public void closeSuspend() {
        // The close date is stored as yyyy/MM/dd, so only the day is kept, not the time.
        StatisticsUtils.track(true, "8");
        mLLSuspendView.setVisibility(View.GONE);
        AppCache.putCache("key_service_suspend_close_time",
                new DateUtils("yyyy/MM/dd", System.currentTimeMillis()).toString());
    }

    @OnClick(R.id.serviceiInfoAct_guide_entry)
    public void connectService() {
        // Tapping the guide entry first hides the guide, which also saves that it should not be
        // shown again, and then asks the details fragment to connect.
        if (mGuideLayout != null && mGuideLayout.getVisibility() == View.VISIBLE) {
            hideGuide();
        }

        if (isFragmentReady(getServiceInfoFragment())) {
            getServiceInfoFragment().connectService();
        }
    }

    private boolean isFragmentReady(Fragment fragment) {
        return fragment != null && fragment.isAdded();
    }

    private void showExperienceEndedDialog() {
        showRegisterHint(true);
        ObtarenAgent.track(getContext(), "service_details_experience_runs_out");
    }

    /**
     * Returns at once once the user has tapped through to quick login. A plain dismissal leaves
     * the flag false, so the dialog can appear again.
     */
    public void showRegisterHint(boolean isTry) {
        if (hasShownVisitorDialog) return;
        CommonDialog.applyWindowAttributes()
                .setLayoutRes(R.layout.dialog_hint_register)
                .setBinder(new CommonDialog.ViewBinder() {

                    @Override
                    public void bind(BaseDialogFragment.ViewHolder holder, final BaseDialogFragment dialog) {

                        holder.setOnClickListener2(R.id.hint_imageview, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the image opens quick login, closes the dialog and
                                // blocks later prompts.
                                if (dialog != null) {
                                    QuickLoginActivity.start3(ServiceInfoActivity.this,1);
                                    dialog.dismiss();
                                    hasShownVisitorDialog = true;
                                }

                            }
                        });
                    }
                }).setDimAmount(0.6f)
                .setDismissable(true)
                .setHorizontalMargin((int) getResources().getDimension(R.dimen.px30))
                .showDialog(getSupportFragmentManager());
    }

    private void hideGuide() {
        // The guide flag is saved as false in shared preferences, while the overlay's visibility
        // here follows the intent extra.
        SharedPrefs.putValue(this, "key_show_serviceinfo_guide", false);
        mGuideLayout.setVisibility(View.GONE);
    }

    @Override
    public String registerPageUrl() {
        // No page URL is given; only the properties below identify the page.
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page views are tagged with the current product code, which changes after onNewIntent
        // switches products.
        Map<String, Object> properties = new HashMap<>();
        properties.put("productcode", productCode);
        return properties;
    }

    @Override
    protected void refreshServiceInfo() {
        // Reloads only the details tab; the chat and voice room tabs are left as they are.
        if (isFragmentReady(getServiceInfoFragment())) {
            getServiceInfoFragment().reloadData();
        }
    }

    public void bindServiceInfo(ServiceInfo serviceInfo) {
        // A null result is ignored. Members also trigger a member info query by service code, and
        // a color from the extra configuration replaces the configured title color.
        if (serviceInfo == null) return;
        if (UserUtils.getUserType().equals("member")) {
            mPresenter.queryMemberInfo(serviceInfo.getService_code());
        }
        if (serviceInfo.getExtra_configure() != null) {
            configTitleColor = serviceInfo.getExtra_configure().getTitle_color();
            setTitleColor(configTitleColor);
        }
        // The main image is loaded as a square of px120 on each side.
        int size = getResources().getDimensionPixelOffset(R.dimen.px120);
        ImageLoader.loadCorner(this, mMainImgView, serviceInfo.getPic_service_main(), size, size, 5);
        mTitleBar.setTitle(serviceInfo.getName());
        mIntroduceTv.setText(serviceInfo.getIntro());
    }

    /**
     * Forwards the scroll offset to each ready tab's bottom layout, then switches the title bar.
     * At offset 0 it uses the dark theme and white; at any other offset it uses the light theme
     * and the configured color.
     */
    public void onSlideOffset(float offset) {
        if (isFragmentReady(getServiceInfoFragment())) {
            getServiceInfoFragment().setBottomLayoutTranY(offset);
        }
        if (isFragmentReady(getVoiceRoomFragment())) {
            getVoiceRoomFragment().setBottomLayoutTranY(offset);
        }
        if (isFragmentReady(getChatRoomFragment())) {
            getChatRoomFragment().setBottomLayoutTranY(offset);
        }
        mTitleBar.setTheme(offset == 0 ? DLTitleBar.Theme.DARK : DLTitleBar.Theme.LIGHT);
        // An empty configTitleColor makes setTitleColor paint the default.
        setTitleColor(offset == 0 ? "#ffffff" : configTitleColor);
    }

    @Override
    protected void setBtnStatus(String content, String btnStatus) {
        // Button state goes only to the details tab and is dropped when that fragment is not
        // added.
        if (isFragmentReady(getServiceInfoFragment())) {
            getServiceInfoFragment().setButtonStatus(content, btnStatus);
        }
    }


}
