/*
 * Renders the user's own-profile tab: header with nickname, signature, avatar and background,
 * counters, VIP grade, rich and anchor level badges, an ad banner and a list of feature modules,
 * and sends taps on them to other screens. initViewAndData first paints cached data from AppCache
 * and NetCacheUtils; the presenter then answers through the MineContract view methods such as
 * showMineInfo, showModules, showBanner and showUserLevel. RxBus subscriptions added in initEvent
 * push unread counts, user info changes, logout and refresh requests into the same render methods.
 * moduleAdapter is built in initRecyclerView and fansAnimator in initViewAndData, so those must
 * run before initEvent, updateMsgCount, onStart or onStop use them.
 */
package com.lornelia.cloud.app.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.dalong.matisse.Matisse;
import com.dalong.matisse.MimeType;
import com.dalong.matisse.internal.model.Image;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.about.activity.FeedbackActivity;
import com.lornelia.cloud.app.accountinfo.AccountInfoActivity;
import com.lornelia.cloud.app.accountinfo.modifysign.ModifySignActivity;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.app.home.activity.WalletActivity;
import com.lornelia.cloud.app.home.contract.MineContract;
import com.lornelia.cloud.app.home.adapter.MineModuleAdapter;
import com.lornelia.cloud.app.home.mine.MinePresenter;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.messagenew.MessageCenterActivity;
import com.lornelia.cloud.app.setting.SettingActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.DailyCheckBean;
import com.lornelia.cloud.bean.MineFeatureBean;
import com.lornelia.cloud.bean.MineInfoBean;
import com.lornelia.cloud.bean.MineModuleBean;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.components.badge.MessageBadgeManager;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.model.UnreadCountEvent;
import com.lornelia.cloud.event.RefreshMineEvent;
import com.lornelia.cloud.model.UserInfoChangedEvent;
import com.lornelia.cloud.event.LoginStateEvent;
import com.lornelia.cloud.core.utils.ClipboardUtils;
import com.lornelia.cloud.common.ui.callback.ActionCallback;
import com.lornelia.cloud.core.lifecycle.activity.ActivityStackHolder;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ClickUtil;
import com.lornelia.cloud.util.DialogRouter;
import com.lornelia.cloud.util.GuardUtil;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.NetCacheUtils;
import com.lornelia.cloud.util.NumberUtils;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.util.ActivityNavigator;
import com.lornelia.cloud.util.VersionChecker;
import com.lornelia.cloud.wiget.dialog.DailyCheckDialog;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.RateDialog;
import com.lornelia.cloud.wiget.view.RoundAngleFrameLayout;
import com.lornelia.cloud.wiget.view.flexiblelayout.FlexibleLayout;
import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.permission.PermissionHelper;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.model.UserLevelModel;
import com.lanvivia.voicemodel.ui.activity.FollowFriendActivity;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.LevelDetailDialog;
import com.kf5.sdk.helpcenter.ui.HelpCenterTypeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MineTabFragment extends RootFragment<MinePresenter> implements MineContract.MineView {

    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_signature)
    TextView mTvSignature;
    @BindView(R.id.tv_fans_num)
    TextView mTvFansNum;
    @BindView(R.id.tv_attention_num)
    TextView mTvAttentionNum;
    @BindView(R.id.tv_crystal_num)
    TextView mTvCrystalNum;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.iv_head_wear)
    ImageView mIvHeadWear;
    /**
     * Bound through the com.thyy.az R class rather than this module's R; the id must exist there
     * for binding to find the view.
     */
    @BindView(com.thyy.az.R.id.tv_msg_num)
    TextView mTvMsgNum;
    @BindView(R.id.sv_content)
    NestedScrollView mSvContent;
    /**
     * Pull-to-refresh container set up in initRefreshLayout; finishLoading ends its refresh state.
     */
    @BindView(R.id.refresh_layout)
    FlexibleLayout mRefreshLayout;


    @BindView(R.id.tv_cloud_bean_num)
    TextView mTvCloudBeanNum;
    @BindView(R.id.tv_integral_num)
    TextView mTvIntegralNum;
    @BindView(R.id.tv_coupon_num)
    TextView mTvCouponNum;
    @BindView(R.id.iv_advertising)
    ImageView mIvAdvertising;
    @BindView(R.id.iv_background)
    ImageView mIvBackground;

    @BindView(R.id.rfl_ad)
    RoundAngleFrameLayout mRflAd;
    /**
     * Set by enterIntegralWeb and consumed once by handlePendingCheck on the next onResume, so the
     * clipboard is read only after that page was opened.
     */
    private boolean pendingCheck = false;
    /**
     * Indexed directly by VIP grade: nine icons for grades 0 to 8, so grade 3 shows
     * icon_member_3_s; showVipGrade keeps the index inside that range.
     */
    private int[] vipGradeIcons = {
            R.mipmap.ic_member_level0,
            R.mipmap.icon_member_1_s,
            R.mipmap.icon_member_2_s,
            R.mipmap.icon_member_3_s,
            R.mipmap.icon_member_4_s,
            R.mipmap.icon_member_5_s,
            R.mipmap.icon_member_6_s,
            R.mipmap.icon_member_7_s,
            R.mipmap.icon_member_8_s,
    };
    @BindView(R.id.iv_vip_grade)
    ImageView mIvVipGrade;
    /**
     * Last banner passed to showBanner; the ad tap hands it to DialogRouter.handleBanner.
     */
    private BannerInfo.BannerInfoDetial adBanner;
    /**
     * Latest avatar URL from showUserInfo or showMineInfo, whichever ran last; onLevel passes it
     * to LevelDetailDialog.
     */
    private String avatarUrl;
    /**
     * Created in initViewAndData; updateMsgCount feeds it the raw unread count and onStart and
     * onStop cancel or show its notification.
     */
    private MessageBadgeManager fansAnimator;

    /**
     * A grade of -1 or 9 hides the icon; the second check repeats the range test so the array is
     * only indexed for 0 to 8.
     */
    private void showVipGrade(int vipGrade) {
        ViewUtils2.setGone(vipGrade < 0 || vipGrade > 8, mIvVipGrade);
        if (vipGrade >= 0 && vipGrade <= 8) {
            mIvVipGrade.setImageResource(vipGradeIcons[vipGrade]);
        }
    }

    /**
     * The label caps at "99+": 150 shows "99+", 5 shows "5", and 0 writes "0" but hides the label.
     * The tab red dot follows count > 0 and the badge manager gets the uncapped count.
     */
    private void updateMsgCount(int count) {
        if (count > 99) {
            mTvMsgNum.setText("99+");
        } else {
            mTvMsgNum.setText(String.valueOf(count));
        }
        ViewUtils2.setGone(count <= 0, mTvMsgNum);
        updateHomeTab(count > 0);
        fansAnimator.setBadgeCount(count);
    }

    /**
     * 初始化刷新布局
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initRefreshLayout() {
        // Pull-to-refresh may start only while the scroll view is at its top, i.e. scrollY is 0 or
        // less.
        mRefreshLayout.setReadyListener(() -> {
            return mSvContent.getScrollY() <= 0;
        });
        // The background image acts as the stretch header; a pull calls initRequest, and
        // finishLoading stops the spinner afterwards.
        mRefreshLayout.setHeader(mIvBackground);
        mRefreshLayout.setRefreshable(true);
        mRefreshLayout.setOnRefreshListener(this::initRequest);
    }

    /**
     * 是否显示mine tab小红点
     *
     * @param isShow true 显示  false 不显示
     */
    private void updateHomeTab(boolean isShow) {
        // getContext() is null once the fragment is detached, so there is no host to update.
        if (getContext() == null) {
            return;
        }
        // Only a HomePageActivityNew host has the tab bar; the mine tab position comes from
        // HomeViewPagerAdapter.getMineIndex().
        if (getContext() instanceof HomePageActivityNew) {
            ((HomePageActivityNew) getContext()).setTabRedDot(HomeViewPagerAdapter.getMineIndex(), isShow);
        }
    }

    /**
     * 处理待检查的兑换码
     */
    private void handlePendingCheck() {
        // The flag is cleared before posting, so a second onResume before the post runs does not
        // queue another read.
        if (mRootView != null && pendingCheck) {
            pendingCheck = false;
            // Posting to the root view runs the clipboard read on a later pass of the main thread
            // instead of inside onResume.
            mRootView.post(() -> {
                String text = ClipboardUtils.getText();
                // Empty or null clipboard text ends here; any other text goes to
                // presenter.requestBanner.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                presenter.requestBanner(text);
            });
        }
    }

    /**
     * 检查当前视图是否已销毁
     */
    private boolean isViewDetached() {
        // Counts the view as detached when there is no root view or it has no window token; the
        // dialog methods return early in that case.
        return mRootView == null || mRootView.getWindowToken() == null;
    }

    public static MineTabFragment newInstance() {
        return new MineTabFragment();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    private MineModuleAdapter moduleAdapter;
    private Set<String> clickedFeatNums;


    protected boolean isLazyLoadEnabled() {
        return true;
    }


    /**
     * 调用相册选择器
     */
    private void pickImage() {
        // Opens the image picker limited to one still image without counters; the path of the
        // first returned image goes to presenter.requestWalletInfo.
        Matisse.from(activity)
               .choose(MimeType.ofImage())
               .maxSelectable(1)
               .countable(false)
               .showSingleMediaType(true)
               .forResult(images -> {
                   presenter.requestWalletInfo(((Image) images.get(0)).getPath());
               });
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_mine_tab;
    }

    @Override
    protected void initRecyclerView() {
        // The clicked-feature set is loaded from AppCache and handed to the adapter;
        // onFeatureClick adds to this field's set and saves it back.
        clickedFeatNums = AppCache.getMineClickOptions();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Turns off the list's own nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        // Starts with no data; showModules later replaces it with presenter results.
        moduleAdapter = new MineModuleAdapter(null, clickedFeatNums);
        moduleAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void loadData() {
        presenter.initRequest();

    }

    @Override
    public void finishLoading() {
        mRefreshLayout.finishRefresh(); //刷新结束
    }

    @Override
    protected void initEvent() {
        // Each UnreadCountEvent updates the message label, tab red dot and badge count.
        presenter.addRxBusSubscribe(UnreadCountEvent.class, message -> updateMsgCount(message.getCount()));
        moduleAdapter.setOnFeatureClickListener(new MineModuleAdapter.OnFeatureClickListener() {
            @Override
            public void onFeatureClick(int modulePos, int featurePos) {
                // A missing module or a module with no feature list ignores the click.
                if (moduleAdapter.getItem(modulePos) == null || moduleAdapter.getItem(modulePos).getFeat_list() == null) {
                    return;
                }
                MineFeatureBean mineFeatureBean = moduleAdapter.getItem(modulePos).getFeat_list().get(featurePos);
                // The feature number is stored and persisted before navigating, so its clicked
                // mark remains when the user comes back.
                clickedFeatNums.add(mineFeatureBean.getFeat_num());
                AppCache.saveMineClickOptions(clickedFeatNums);

                // click_type goes through NumberUtils.toInt: 1 opens jump_link as a web page
                // titled with feat_name, 2 treats jump_link as a code for handleFeatureJump, and
                // any other value only tracks and redraws.
                if (NumberUtils.toInt(mineFeatureBean.getClick_type()) == 1) {
                    // 打开web页
                    WebViewActivity.start(context, mineFeatureBean.getFeat_name(), mineFeatureBean.getJump_link());
                } else if (NumberUtils.toInt(mineFeatureBean.getClick_type()) == 2) {
                    handleFeatureJump(mineFeatureBean.getJump_link());
                }
                // 统计点击
                StatisticsUtils.trackFeature(mineFeatureBean.getFeat_name(), "73", mineFeatureBean.getModuleName(), "", "");
                // Redraws only the clicked module row so its clicked state appears.
                moduleAdapter.notifyItemChanged(modulePos);
            }
        });
        // On logout the adapter is reset; a login event changes nothing here.
        presenter.addRxBusSubscribe(LoginStateEvent.class, register -> {
            if (!register.isLogin()) {
                moduleAdapter.reset();
            }
        });
        // A user info change repaints the header through showUserInfo, which ignores null.
        presenter.addRxBusSubscribe(UserInfoChangedEvent.class, userinfo -> showUserInfo(userinfo.getUserInfo()));
        presenter.addRxBusSubscribe(RefreshMineEvent.class, event -> presenter.initRequest());
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Transparent status bar with light text and no system-window padding, so the header
        // background draws under the status bar.
        ImmersionBar.with(this)
           .statusBarDarkFont(false)
           .fitsSystemWindows(false)
           .statusBarColor(R.color.transparent)
           .init();
    }

    /**
     * Needs API 23 because initRefreshLayout carries the same requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initViewAndData() {
        initRefreshLayout(); // 下拉刷新布局初始化
        // Cached user info is shown at once, before any network result arrives.
        showUserInfo(AppCache.getUserInfo()); // 用户信息展示
        ///广告图
        if (!ListUtils.isEmpty(AppCache.getBannerInfoList("key_mine_banner"))) {
            showBanner(AppCache.getBannerInfoList("key_mine_banner").get(0));
        }
        // A cached mine module, if present, is painted and its service list is sent to
        // presenter.requestModules; with no cache both steps are skipped.
        MineInfoBean mineInfoBean = NetCacheUtils.INSTANCE.getMineModule();
        if (mineInfoBean != null) {
            showMineInfo(mineInfoBean);
            if (mineInfoBean.getService_list() != null) {
                presenter.requestModules(mineInfoBean.getService_list());
            }
        }
        // Created after the other setup; later calls to updateMsgCount, onStart and onStop depend
        // on this instance.
        fansAnimator = new MessageBadgeManager(context);
    }

    /**
     * 显示头像背景
     *
     * @param url 图片url
     */
    @Override
    public void showNickname(String url) {
        // Loads the given URL into the header background view, tied to this fragment's lifecycle
        // through ImageLoader.
        ImageLoader.load(this, url, mIvBackground);
    }

    /**
     * 弹窗确认兑换码
     */
    @Override
    public void showAvatar(String url) {
        // The confirm button reports which == 2. Only that button passes url on to
        // presenter.loadUserInfo. Cancel does nothing.
        if (isViewDetached()) {
            return;
        }
        // A new dialog is built on every call; the right button shows the ok text and the body is
        // the valid exchange code string.
        HintDialog dialog = new HintDialog(context);
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.ok));
        dialog.setContent(ResourceUtils.getString(R.string.text_has_valid_exchange_code));
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF));
        dialog.show();
        dialog.setListener(which -> {
            if (which == 2) {
                presenter.loadUserInfo(url);
            }
        });
    }

    @Override
    public void showModules(List<MineModuleBean> modules) {
        // Replaces the whole module list rather than appending to it.
        moduleAdapter.setNewData(modules);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order on resume: the pending clipboard check first, then the daily status check, then
        // the user level request.
        handlePendingCheck();
        if (this.presenter != null) {
            this.presenter.checkDailyStatus();
        }
        this.presenter.loadUserLevel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the notification that onStop may have shown while the app was in the background.
        fansAnimator.cancelNotification();
        // When the host activity's splashHandled is set, the request is skipped here; otherwise
        // initRequest reloads the tab on every start.
        if (((HomePageActivityNew) activity).splashHandled) {
            return;
        }
        initRequest();
    }
    @Override
    public void onStop() {
        super.onStop();
        // The notification is shown only when the whole app went to the background, not when
        // another screen of the app covers this one.
        if (ActivityStackHolder.ActivityStack.isBackground()) {
            fansAnimator.showNotification();
        }
    }

    /**
     * Holds the signature text last shown, either the server value or the default string, and is
     * passed to ModifySignActivity.
     */
    private String signature;

    @OnClick(R.id.tv_signature)
    public void signatureClick() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        ModifySignActivity.Companion.start(context, signature);
    }

    /**
     * The attention row opens FollowFriendActivity with 0 and the fans row with 1.
     */
    @OnClick(R.id.lay_attention)
    public void enterAttentionAct() {
        trackClick("20");
        FollowFriendActivity.start(0);
    }

    @OnClick(R.id.lay_fans)
    public void enterFansAct() {
        trackClick("21");
        FollowFriendActivity.start(1);
    }


    @OnClick(R.id.lay_crystal)
    public void enterCrystalAct() {
        trackClick("23");
        // The page URL is crystalRechargeUrl followed by the recharge head info from SocialBridge.
        WebViewActivity.start(context, getString(R.string.crystal_recharge), AppConstants.crystalRechargeUrl + SocialBridge.getInstance().getRechargeHeadInfo());
    }

    @OnClick(R.id.lay_mine_cloudbean)
    public void enterCloudBeanWeb() {
        enterWebWithTrack("5", getString(R.string.minetab_integral_yundou), AppConstants.rechargeRestructionUrl);
    }

    @OnClick(R.id.lay_mine_integral)
    public void enterIntegralWeb() {
        // Set before opening the page, so returning to this tab triggers the clipboard check in
        // onResume.
        pendingCheck = true;
        enterWebWithTrack("6", getString(R.string.minetab_integral_recorde), AppConstants.rechargeRecordUrl);
    }

    @OnClick(R.id.lay_mine_coupon)
    public void enterCouponWeb() {
        // Inside trackAndRun the Umeng event "WD_KQ" is sent, then the coupon page opens, both
        // only after the guards pass.
        trackAndRun("8", () ->{MobclickAgent.onEvent(getContext(), "WD_KQ");
        WebViewActivity.start(getContext(), getString(R.string.minetab_coupon), AppConstants.couponUrl);});

    }

    @OnClick(R.id.lay_vip)
    public void enterMembershipWeb() {
        trackAndRun("4", () -> {
            WebViewActivity.start(context, getString(R.string.minetab_membership), AppConstants.gradeCreditsUrl);
        });
    }

    @OnClick(R.id.lay_mine_message)
    public void enterMessageAct() {
        trackAndRun("2", () -> {
            startActivity(new Intent(getContext(), MessageCenterActivity.class));
        });
        // This analytics event is sent even when trackAndRun stopped at one of its guards.
        Map<String, Object> propertyMap = new HashMap<>(1);
        propertyMap.put("trigger_number", "73");
        ObtarenAgent.track(AppInfo.getContext(), "tab_message_position", propertyMap);
    }

    @OnClick(R.id.lay_feedback)
    public void enterFeedbackAct() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        trackClick("16");
        FeedbackActivity.launch(context);
    }

    @OnClick(R.id.lay_online_service)
    public void enterOnlineServiceAct() {
        // Only checkIntercept(true) guards this entry; there is no fast-click check or trackClick
        // call.
        if (GuardUtil.checkIntercept(true)) {
            return;
        }
        startActivity(new Intent(context, HelpCenterTypeActivity.class));
        Map<String, Object> propertyMap = new HashMap<>(1);
        propertyMap.put("customer_service_event_position", "2");
        ObtarenAgent.track(AppInfo.getContext(), "tab_customer_service", propertyMap);
    }

    @OnClick(R.id.lay_setting)
    public void enterSettingAct() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Tracking happens before the intercept check here, so a blocked attempt is still counted.
        trackClick("3");
        if (GuardUtil.isIntercepted(context)) {
            return;
        }
        startActivity(new Intent(context, SettingActivity.class));
    }

    @OnClick({R.id.ll_head_root, R.id.name})
    public void enterAccountInfo() {
        // Here the intercept check comes first, so a blocked attempt is not counted.
        if (GuardUtil.isIntercepted(context)) {
            return;
        }
        startActivity(new Intent(getContext(), AccountInfoActivity.class));
        trackClick("1");
    }

    @OnClick(R.id.iv_advertising)
    public void advertising() {
        // Passes the stored banner and the fixed position 8 to DialogRouter.
        DialogRouter.handleBanner(context, adBanner, 8);
    }

    /**
     * 弹板显示兑换奖励结果
     */
    @Override
    public void hideLoading() {
        if (isViewDetached()) {
            return;
        }
        // Same layout as the exchange code dialog but with a title; of the two setButtonText calls
        // the later one sets the right button to text_go_send, and that button (which == 2) calls
        // presenter.requestModuleList.
        HintDialog dialog = new HintDialog(context);
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.text_exchange_right_now));
        dialog.setContent(ResourceUtils.getString(R.string.text_has_valid_exchange_code));
        dialog.setTitle(ResourceUtils.getString(R.string.text_exchange_success));
        dialog.setTitleVisible(true);
        dialog.setButtonText(ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.text_go_send));
        dialog.setRightButtonColor(ResourceUtils.getColor(R.color.cl_3781FF));
        dialog.show();
        dialog.setListener(which -> {
            if (which == 2) {
                presenter.requestModuleList();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, @NonNull String[] permissions, @NonNull int[] grants) {
        super.onRequestPermissionsResult(reqCode, permissions, grants);

        // PermissionHelper maps the raw grant results to one boolean; a grant opens the picker,
        // and a refusal does nothing here.
        PermissionHelper.onRequestPermissionsResult(reqCode, grants, granted -> {
            if (granted) {
                pickImage();
            }
        });
    }

    @OnClick(R.id.iv_background)
    public void uploadBackground() {
        // Asks for storage access; a grant opens the single-image picker and a refusal shows a
        // toast.
        PermissionHelper.requestPermission(activity, granted -> {
            if (granted) {
                pickImage();
            } else {
                ToastUtil.show(getActivity().getString(R.string.permission_storage_request));
            }
        }, PermissionHelper.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    @BindView(R.id.iv_contract)
    ImageView ivContract;

    @Override
    public void showUnreadCount(int count) {
        // The count passed here is written to the fans label.
        mTvFansNum.setText(String.valueOf(count));
    }


    @Override
    public void showMessageCount(int count) {
        // The count passed here is written to the attention label.
        mTvAttentionNum.setText(String.valueOf(count));
    }

    @Override
    public void showCoinCount(int count) {
        // The count passed here is written to the crystal label.
        mTvCrystalNum.setText(String.valueOf(count));
    }

    /**
     * 展示用户信息
     *
     * @param userInfo UserInfo
     */
    private void showUserInfo(UserInfo userInfo) {
        // A null user leaves every header view as it was.
        if (userInfo == null) {
            return;
        }
        mTvNickname.setText(userInfo.getNickname());
        //显示我的Tab页签名
        signature = TextUtils.isEmpty(userInfo.getGame_signature()) ? ResourceUtils.getString(R.string.personal_signature_default) : userInfo.getGame_signature();
        mTvSignature.setText(signature);
        avatarUrl = userInfo.getAvatar();
        ImageLoader.loadWithListener(this, userInfo.getAvatar(), mIvAvatar, null);
        // The contract icon is sized to 31 by 12 dp; the cast requires its parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams laydata = (LinearLayout.LayoutParams) ivContract.getLayoutParams();
        laydata.width = ScreenUtil.dp2px(31);
        laydata.height = ScreenUtil.dp2px(12);
        ivContract.setLayoutParams(laydata);
        // The icon is visible only when App.contract has a first entry equal to the
        // dalong_contract string; null, empty or another value hides it.
        String[] contract = App.contract;
        if (contract == null || contract.length <= 0) {
            ivContract.setVisibility(View.GONE);
        } else {
            if (contract[0].equals(context.getResources().getString(R.string.dalong_contract))) {
                ivContract.setVisibility(View.VISIBLE);
            } else {
                ivContract.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showBanner(BannerInfo.BannerInfoDetial data) {
        // Stored so a later tap on the ad passes the same banner to DialogRouter.
        adBanner = data;
        ImageLoader.load(this, data.getAd_image(), mIvAdvertising);
    }

    @Override
    public void showMineInfo(MineInfoBean mineInfoBean) {
        showVipGrade(mineInfoBean.getVip_grade());
        mTvCloudBeanNum.setText(String.valueOf(mineInfoBean.getBean()));
        // The integral label shows total_duration from the bean.
        mTvIntegralNum.setText(String.valueOf(mineInfoBean.getTotal_duration()));

        mTvCouponNum.setText(String.valueOf(mineInfoBean.getCoupon_nums()));
        mTvNickname.setText(mineInfoBean.getNickname());
        avatarUrl = mineInfoBean.getAvatar();
        ImageLoader.loadWithListener(this, mineInfoBean.getAvatar(), mIvAvatar, null);
        ImageLoader.loadWithListener(this, mineInfoBean.getAvatar_background(), mIvBackground, null);

        // Youth mode is switched on in SocialBridge only when is_youth_model equals 1; any other
        // value switches it off.
        SocialBridge.getInstance().setYouthMode(mineInfoBean.getIs_youth_model() == 1);

        //显示我的Tab页签名
        signature = TextUtils.isEmpty(mineInfoBean.getGame_signature()) ? ResourceUtils.getString(R.string.personal_signature_default) : mineInfoBean.getGame_signature();
        mTvSignature.setText(signature);

        // 头像挂件
        String headWearIconUrl = mineInfoBean.getHeader_frame();
        // An empty frame URL hides the pendant and clears its drawable, so a previous frame does
        // not remain visible.
        if (TextUtils.isEmpty(headWearIconUrl)) {
            mIvHeadWear.setVisibility(View.GONE);
            mIvHeadWear.setImageDrawable(null);
        } else {
            mIvHeadWear.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, mIvHeadWear, headWearIconUrl);
        }


    }

    /**
     * 处理功能跳转
     *
     * @param funcType 功能类型
     */
    private void handleFeatureJump(String funcType) {
        // jump_link codes: "1" opens the wallet, "2" the rate dialog, "3" calls
        // presenter.loadData; any other code shows a not-available hint whose confirm action runs
        // a version check without forcing.
        switch (funcType) {
            case "1":
                trackClick("18");
                WalletActivity.start(context);
                break;
            case "2":
                trackClick("12");
                // 给个好评
                showRateDialog();
                break;
            case "3":
                presenter.loadData();
                break;
            default:
                ActivityNavigator.showHintDialog(context, getString(R.string.feature_not_available), () -> {
                    new VersionChecker(activity).check(false);
                }) ;
                break;
        }
    }

    /**
     * 统计点击量
     *
     * @param which 点击事项
     */
    private void trackClick(String which) {
        StatisticsUtils.report(which);
    }

    /**
     * 进入Web页面
     */
    private void enterWebWithTrack(String which, String title, String url) {
        // Wraps opening a web page in trackAndRun so it passes the same guards and tracking.
        trackAndRun(which, () -> {
            WebViewActivity.start(context, title, url);
        });
    }

    /**
     * 执行操作并跟踪
     */
    private void trackAndRun(String which, ActionCallback callback) {
        // Two guards: checkIntercept(true) stops before anything is tracked,
        // isIntercepted(context) stops after tracking; so when only the second blocks, the click
        // is counted but the callback never runs.
        if (GuardUtil.checkIntercept(true)) {
            return;
        }
        trackClick(which);
        if (GuardUtil.isIntercepted(context)) {
            return;
        }
        callback.callback();
    }

    @Override
    public void showDailyCheck(DailyCheckBean bean) {
        // A new daily check dialog is created for each result.
        new DailyCheckDialog(context, bean).show();
    }

    @BindView(R.id.ll_rich)
    LinearLayout llRich;
    @BindView(R.id.ll_anchor)
    LinearLayout llAnchor;
    /**
     * Kept so onLevel can open the detail dialog and showLevelBadges can redraw from it.
     */
    private UserLevelModel userLevel;
    private LevelDetailDialog levelDialog;

    @Override
    public void showUserLevel(UserLevelModel userLevel) {
        this.userLevel = userLevel;
        showLevelBadges();
    }

    /**
     * Each badge is drawn as digit images: level 7 shows "0" then "7", level 23 shows "2" and "3",
     * level 105 shows "1", "0" and "5"; only the first three digits get views.
     */
    private void showLevelBadges() {
        if (userLevel == null) return;
        int richLevel = userLevel.getRich_level().getLevel();
        // A level of 0 or less skips the block, leaving the container as it was.
        if (richLevel > 0) {
            ImageView imageViewRichOne = new ImageView(context);
            ImageView imageViewRichTwo = new ImageView(context);
            ImageView imageViewRichThree = new ImageView(context);
            // Old digit views are removed first so repeated calls do not stack digits.
            llRich.removeAllViews();
            llRich.setVisibility(View.VISIBLE);
            // The background image is picked from bgRich by the index Utils.getLevelIcon returns
            // for the level.
            llRich.setBackgroundResource(FansAnimManager.bgRich[Utils.getLevelIcon(richLevel)]);
            if (richLevel < 10) {
                imageViewRichOne.setImageResource(FansAnimManager.richLevel[0]);
                imageViewRichTwo.setImageResource(FansAnimManager.richLevel[richLevel]);
                llRich.addView(imageViewRichOne);
                llRich.addView(imageViewRichTwo);
            } else {
                String richLevelStr = richLevel + "";
                for (int i = 0; i < richLevelStr.length(); i++) {
                    if (i == 0) {
                        int idx = Integer.parseInt(richLevelStr.substring(0, 1));
                        imageViewRichOne.setImageResource(FansAnimManager.richLevel[idx]);
                        llRich.addView(imageViewRichOne);
                    }
                    if (i == 1) {
                        int idx = Integer.parseInt(richLevelStr.substring(1, 2));
                        imageViewRichTwo.setImageResource(FansAnimManager.richLevel[idx]);
                        llRich.addView(imageViewRichTwo);
                    }
                    if (i == 2) {
                        int idx = Integer.parseInt(richLevelStr.substring(2, 3));
                        imageViewRichThree.setImageResource(FansAnimManager.richLevel[idx]);
                        llRich.addView(imageViewRichThree);
                    }
                }
            }
            // Badge size is fixed at 41 by 12 dp; the cast requires the container's parent to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llRich.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(12);
            layoutParams.width = ScreenUtil.dp2px(41);
            llRich.setLayoutParams(layoutParams);

        }


        // The anchor badge repeats the rich badge steps with the bgAnchor backgrounds and the same
        // richLevel digit images.
        int anchorLevel = userLevel.getAnchor_level().getLevel();
        if (anchorLevel > 0) {
            ImageView imageViewAnchorOne = new ImageView(context);
            ImageView imageViewAnchorTwo = new ImageView(context);
            ImageView imageViewAnchorThree = new ImageView(context);
            llAnchor.removeAllViews();
            llAnchor.setVisibility(View.VISIBLE);
            llAnchor.setBackgroundResource(FansAnimManager.bgAnchor[Utils.getLevelIcon(anchorLevel)]);

            if (anchorLevel < 10) {
                imageViewAnchorOne.setImageResource(FansAnimManager.richLevel[0]);
                imageViewAnchorTwo.setImageResource(FansAnimManager.richLevel[anchorLevel]);
                llAnchor.addView(imageViewAnchorOne);
                llAnchor.addView(imageViewAnchorTwo);

            } else {
                String anchorLevelStr = anchorLevel + "";
                for (int i = 0; i < anchorLevelStr.length(); i++) {
                    if (i == 0) {
                        int idx = Integer.parseInt(anchorLevelStr.substring(0, 1));
                        imageViewAnchorOne.setImageResource(FansAnimManager.richLevel[idx]);
                        llAnchor.addView(imageViewAnchorOne);
                    }
                    if (i == 1) {
                        int idx = Integer.parseInt(anchorLevelStr.substring(1, 2));
                        imageViewAnchorTwo.setImageResource(FansAnimManager.richLevel[idx]);
                        llAnchor.addView(imageViewAnchorTwo);
                    }
                    if (i == 2) {
                        int idx = Integer.parseInt(anchorLevelStr.substring(2, 3));
                        imageViewAnchorThree.setImageResource(FansAnimManager.richLevel[idx]);
                        llAnchor.addView(imageViewAnchorThree);
                    }
                }
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llAnchor.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(12);
            layoutParams.width = ScreenUtil.dp2px(41);
            llAnchor.setLayoutParams(layoutParams);

        }

    }

    @OnClick({R.id.rl_rich, R.id.rl_anchor})
    public void onLevel(View view) {
        // Does nothing while a level dialog is already showing or before any level data arrived,
        // so taps cannot stack dialogs.
        if ((levelDialog != null && levelDialog.isShowing()) || userLevel == null) return;
        levelDialog = new LevelDetailDialog(context, avatarUrl);
        if (view.getId() == R.id.rl_rich) {
            // The rich badge passes type 1 and the anchor badge type 0 with the matching level.
            levelDialog.setLevel(userLevel.getRich_level().getLevel(), 1);
        } else if (view.getId() == R.id.rl_anchor) {
            levelDialog.setLevel(userLevel.getAnchor_level().getLevel(), 0);
        }
        // The dialog is not shown once the host activity is finishing.
        if (!activity.isFinishing()) {
            levelDialog.show();
        }
    }

    private void showRateDialog() {
        RateDialog mRateDialog = new RateDialog(getActivity());
        mRateDialog.setOnRateListener(new RateDialog.OnRateListener() {

            @Override
            public void onPraise(Dialog dialog) {
                dialog.dismiss();
                try {
                    // Opens the store details page for this app's own package; if startActivity
                    // throws, for example when no app handles the market scheme, a toast is shown
                    // instead.
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, getString(R.string.no_market), Toast.LENGTH_SHORT).show();
                }
                // The rate choice "1" is tracked whether or not the store page opened.
                StatisticsUtils.trackRate("1");
            }

            @Override
            public void onFeedback(Dialog dialog) {
                dialog.dismiss();
                // The feedback choice opens the help center and tracks "0".
                startActivity(new Intent(getContext(), HelpCenterTypeActivity.class));
                StatisticsUtils.trackRate("0");
            }

        });
        mRateDialog.show();
    }


}
