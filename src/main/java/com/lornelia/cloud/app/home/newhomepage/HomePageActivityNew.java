/*
 * Runs the home screen: a ViewPager of tab fragments driven by a bottom bar, whose tab list comes
 * first from a JSON cache in SharedPrefs (or a built-in default) and is replaced when the
 * presenter delivers server menus through showBottomTabs. Launch intents, deep-link URIs and later
 * intents from onNewIntent are routed by their "path" parameter in dispatchIntent to a tab, a web
 * page, a voice room or a service info page. A broadcast receiver relays message and connectivity
 * broadcasts. The inBackground flag, set when a member presses back, makes the next onResume
 * refresh the token, and onTokenRefreshed clears it. Ad banners for the mine tab appear only after
 * their image loads, and are deferred through bannerFlag while another tab is showing.
 */
package com.lornelia.cloud.app.home.newhomepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.obtaren.ObtarenAgent;
import com.dalong.matisse.util.DateUtils;
import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeTabItem;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.app.home.event.HomeRefreshEvent;
import com.lornelia.cloud.app.home.dialog.X86apkUpdateDialog;
import com.lornelia.cloud.app.home.gametab.fragment.GameTabFragmentNew;
import com.lornelia.cloud.app.home.module.TabGuideAdapter;
import com.lornelia.cloud.app.queuefloating.QueueManager;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.serviceinfo.ServiceInfoUtil;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.app.testserver.manager.ServerTestPresenter;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.bean.SecretBean;
import com.lornelia.cloud.bean.TabMenuBean;
import com.lornelia.cloud.components.ActionQueue;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.event.HomeDoubleTapEvent;
import com.lornelia.cloud.event.MessageReceivedEvent;
import com.lornelia.cloud.event.SwitchToGameTabEvent;
import com.lornelia.cloud.model.TargetEvent;
import com.lornelia.cloud.global.init.AppInitHelper;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ActivityRouter;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.NumberUtils;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.DialogRouter;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.util.LoginUtil;
import com.lornelia.cloud.util.adbanner.AdBannerDialog;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.EventBus;
import com.lornelia.cloud.util.addialog.bean.AdInfo;
import com.lornelia.cloud.wiget.dialog.MessageDialog;
import com.lornelia.cloud.wiget.dialog.SecretPasswordDialog;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBar;
import com.lornelia.cloud.wiget.view.bottomnavigationbar.BottomBarTab;
import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lanvivia.voicemodel.event.VoiceBusEvent;
import com.lanvivia.voicemodel.exposure.StatManager;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.RelayConnectProxy;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kf5.sdk.d.h.v;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class HomePageActivityNew extends BaseAcitivity<HomePagePresenterNew> implements HomePageContract.View2,
        BottomBar.OnTabSelectedListener, ImGroupManager.MsgCallBack, ImGroupManager.MasConnect, ImGroupManager.LatestNewsCallback {

    @BindView(R.id.bottom_bar_home)
    BottomBar mBottomBarHome;
    @BindView(R.id.homeact_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.rv_guide)
    RecyclerView mRvGuide;


    /**
     * Fetched lazily by the receiver on the first connectivity broadcast and reused after that.
     */
    private ConnectivityManager cm;
    private HomeViewPagerAdapter viewPagerAdapter;
    /**
     * Read once from the "skip_number" preference, which is reset at the same time. While true,
     * shouldShowBanner suppresses the mine-tab banners.
     */
    private boolean skipLogin;
    /**
     * Maps each ad to its detail. The image of the first key in iteration order is preloaded
     * before the dialog shows. The map is kept so onTabSelected can show it again when a banner
     * was deferred.
     */
    private Map<AdInfo, BannerInfo.BannerInfoDetial> bannerMap;//广告条
    /**
     * Shown once on the next onResume and then cleared.
     */
    private String pendingToast;
    /**
     * Captured when the activity object is constructed, not on each resume.
     */
    private String userType = UserUtils.getUserType();
    private TabGuideAdapter guideAdapter;
    /**
     * 是否是启动页跳转过来的
     */
    public boolean fromSplashPage = false;
    public boolean splashHandled = false;
    /**
     * Handles the two actions registered in registerReceiver. Message broadcasts are reposted on
     * the app event bus. Connectivity changes reach the relay proxy and may start an idle server
     * test.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils2.debug("onReceive");
            if ("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                EventBus.getDefault().post(new MessageReceivedEvent());
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                // Looked up on the first connectivity broadcast, so later broadcasts reuse the
                // same manager.
                if (cm == null) {
                    cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
                }
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, and then neither
                // the idle test nor the relay proxy is notified.
                if (networkInfo != null) {
                    boolean isAvailable = networkInfo.isAvailable();
                    if (isAvailable) {
                        // The idle server test is scheduled only while the activity is in the
                        // foreground and the user is logged in. The relay proxy is told about
                        // every change that has network info, whether or not it is available.
                        if (!inBackground && UserUtils.isLoggedIn()) {
                            ServerTestPresenter.Companion.getInstance().scheduleIdleTest();
                        }
                    }
                    RelayConnectProxy.getInstance().onNetAvailable(isAvailable);
                }
            }
        }
    };
    /**
     * Set to true by onKeyDown when a member sends the task to the back. It is cleared in
     * onTokenRefreshed after checkBackgroundState asks for a refresh.
     */
    public boolean inBackground = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only when the scroll settles at idle, so each swipe triggers one round of
                // stat stop, home refresh event and voice bus event, not one per frame.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    StatManager.getInstance().stop();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new HomeRefreshEvent(99));
                    RxBus.getDefault().post(new VoiceBusEvent(-1, null));
                }
            }
        });
        mPresenter.addRxBusSubscribe(TargetEvent.class, event -> {
            // The sticky event is removed before routing, so it is not delivered again to a later
            // subscriber or a recreated activity.
            com.lanvivia.voicemodel.utils.RxBus.getDefault().removeStickyEvent(TargetEvent.class);
            ActivityRouter.route(mContext, event.getTarget());
        }, true);
        mPresenter.addRxBusSubscribe(SwitchToGameTabEvent.class, event -> {
            // 跳转到游戏tab
            if (mViewPager != null && viewPagerAdapter != null && viewPagerAdapter.getCount() > 1) {
                mViewPager.setCurrentItem(HomeViewPagerAdapter.getGameIndex(), true);
            }
            selectTab(HomeViewPagerAdapter.getGameIndex());
        }, true);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The IM manager callbacks are registered first, so unread-count and connection results
        // can reach this activity. onDestroy removes them.
        ImGroupManager.INSTANCE().setConnect(this);
        ImGroupManager.INSTANCE().setLatestNews(this);
        AppInitHelper.init();
        handleMiPush();
        ImmersionBar.with(this).init();
        AppConstants.lastSelectedIndex = v.a(this);
        bannerMap = new HashMap<>();
        // initViewPager must run before handleDeepLink, because dispatchIntent selects tabs on the
        // bottom bar that initViewPager builds.
        initViewPager();
        handleDeepLink();
        mPresenter.loadSwitchControl();
        registerReceiver();
        // Runs before loadMineBanner so that shouldShowBanner already sees the consumed skip flag
        // when the banner result comes back.
        readSkipFlag();
        fromSplashPage = getIntent().getBooleanExtra("com.lornelia.cloud.activity.KEY_FROM_SPLASH_PAGE", false);
        // After a splash launch, members get a token refresh, and the update dialog waits for a
        // successful onTokenRefreshed. Other launches show the update dialog at once.
        if (fromSplashPage) {
            splashHandled = true;
            if ("member".equals(UserUtils.getUserType())) {
                mPresenter.refreshToken2();
            }
        } else {
            mPresenter.showUpdateDialog();
        }
        showHomeDialog();
        QueueManager.getInstance().startQueue();
        mPresenter.loadMineBanner(HomeViewPagerAdapter.getMineIndex());//请求我的界面banner
        mPresenter.loadInitData();
        // Server-defined bottom tabs are requested only when live info is enabled. Otherwise the
        // cached or default tabs from initViewPager stay in place.
        if (SocialBridge.getInstance().isShowLiveInfo()) {
            mPresenter.loadBottomTabs();
        }
        showX86UpdateIfNeeded();
        SocialBridge.getInstance().initAudioPluginBroadcast(this);
    }

    /**
     * Shows the x86 package dialog when the device reports no ARM ABI. On API 21+, SUPPORTED_ABIS
     * = {x86_64, x86} sets armFlag, while {arm64-v8a, armeabi-v7a, armeabi} does not. Below API
     * 21, only the prefix of CPU_ABI is checked, so "armeabi-v7a" clears the flag and "x86" sets
     * it.
     */
    private void showX86UpdateIfNeeded() {
        boolean armFlag = false;
        if (Build.VERSION.SDK_INT >= 21) {
            List<String> items = Arrays.asList(Build.SUPPORTED_ABIS);
            if (!items.contains("armeabi-v7a") && !items.contains("arm64-v8a")) {
                armFlag = true;
            }
        } else {
            if (!Build.CPU_ABI.startsWith("arm")) {
                armFlag = true;
            }
        }
        if (armFlag) {
            X86apkUpdateDialog updateDialog = new X86apkUpdateDialog(mContext, "https://apk.cloudapp.example/apk/Cloudcomputer/x86/CloudPC_X86NeiHe.apk.apk");
            updateDialog.show();
        }
    }

    /**
     * Rebuilds every tab from scratch, so it can be called again when server menus replace the
     * cached ones.
     */
    private void setupBottomBar(List<HomeTabItem> dataList) {
        mBottomBarHome.removeAllTabs();
        for (HomeTabItem item : dataList) {
            TabMenuBean menuBean = item.getMenu();
            // Items that carry a menu bean pass its name colour and msg_remind value. setTabRedDot
            // only toggles tabs whose msg remind value is 1. Items without a bean use the overload
            // with 0.
            if (menuBean != null) {
                mBottomBarHome.addTab(new BottomBarTab(this, item.getExtra(), item.getPosition(), item.getTitle(), menuBean.getMenu_name_color(), menuBean.getMsg_remind(),item.isVisible()));
            } else {
                mBottomBarHome.addTab(new BottomBarTab(this, item.getExtra(), item.getPosition(), item.getTitle(), 0, item.isVisible()));
            }
        }
        mBottomBarHome.setOnTabSelectedListener(this);
        mBottomBarHome.setupWithViewPager(mViewPager);
        // 首页tab双击事件
        if (mBottomBarHome.getPreItemPosition() == 0) {
            GestureDetector mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    EventBus.getDefault().post(new HomeDoubleTapEvent());
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return super.onDoubleTapEvent(e);
                }
            });
            // Each call to setOnTouchListener replaces the earlier listener, so rebuilding the bar
            // leaves one detector on the tab.
            mBottomBarHome.getTab(HomeViewPagerAdapter.homeIndex).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * The guide list is built from the same menu list as the tabs in handleTabMenus, so guide item
     * i corresponds to tab i. onTabSelected relies on that match.
     */
    private void setupGuideList(List<TabMenuBean> dataBeans) {
        guideAdapter = new TabGuideAdapter(dataBeans);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvGuide.setLayoutManager(manager);
        mRvGuide.setAdapter(guideAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A full-screen video player consumes the back press first.
            if (JZVideoPlayer.backPress()) {
                return true;
            }
            // Members are sent to the background instead of finishing, and inBackground makes the
            // next onResume refresh their token. Other user types fall through to the default back
            // handling.
            if ("member".equals(UserUtils.getUserType())) {// 已登录用户按返回键切换到后台而不销毁
                moveTaskToBack(true);
                inBackground = true;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabSelected(int position, int oldPosition) {
        // The adapter position is updated first, because isGameTabShowing and
        // onRequestPermissionsResult look up the current fragment through getPosition.
        viewPagerAdapter.setPosition(position);
        mViewPager.setCurrentItem(position, true);
        // The branch is chosen by the tab's jump_link, not by its index, so analytics and
        // status-bar handling follow the server menu order.
        String tag = viewPagerAdapter.getItems().get(position).getMenu().getJump_link();
        if (TextUtils.equals("tab_home", tag)) {
            ObtarenAgent.track(AppInfo.getContext(), "tab_home");
            Map<String, Object> map = new HashMap<>();
            map.put("trigger_number", "53");
            map.put("alter_string", getString(R.string.tab_home_title));
            ObtarenAgent.track(AppInfo.getContext(), "bottom_menu_tab", map);
        } else if (TextUtils.equals("tab_game", tag)) {
            ObtarenAgent.track(AppInfo.getContext(), "tab_find");
            Map<String, Object> map = new HashMap<>();
            map.put("trigger_number", "53");
            map.put("alter_string", getString(R.string.tab_game_title));
            ObtarenAgent.track(AppInfo.getContext(), "bottom_menu_tab", map);
        } else if (TextUtils.equals("tab_voice", tag)) {
            // The voice tab needs a white status bar with dark icons, which handleTabMenus also
            // applies when voice is the first tab.
            ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true).statusBarColor(R.color.white).init();
            StatisticsUtils.reportLiveTab("0");
            Map<String, Object> map = new HashMap<>();
            map.put("trigger_number", "53");
            map.put("alter_string", getString(R.string.tab_live_title));
            ObtarenAgent.track(AppInfo.getContext(), "bottom_menu_tab", map);
        } else if (TextUtils.equals("tab_mine", tag)) {
            ObtarenAgent.track(AppInfo.getContext(), "tab_mine");
            Map<String, Object> map = new HashMap<>();
            map.put("trigger_number", "53");
            map.put("alter_string", getString(R.string.tab_mine_title));
            ObtarenAgent.track(AppInfo.getContext(), "bottom_menu_tab", map);
            // bannerFlag is true when a banner image finished loading while another tab was
            // current. Selecting the mine tab runs the banner flow again with the stored map.
            if (bannerFlag) {
                showMineBanner(bannerMap, "12", "key_mine_box_banner_no_reminder_time");
            }
        }
        if (guideAdapter != null) {
            // The bounds check keeps a tab position outside the guide list, such as one from the
            // cached tabs, from indexing past its end.
            if (position < guideAdapter.getData().size()) {
                guideAdapter.getData().get(position).setShowed(true);
                guideAdapter.notifyItemChanged(position);
            }
        }

    }

    private boolean bannerFlag;

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order is: token refresh after returning from the background, then the pending toast,
        // then the unread count, which comes back through backCall, then the clipboard secret
        // check, which comes back through showSecret.
        checkBackgroundState();
        showPendingToast(pendingToast);
        ImGroupManager.INSTANCE().getUnreadCount(this);
        mPresenter.checkClipboardSecret();
    }

    @Override
    public void backCall(int unReaderCount) {
        // The unread count is forwarded only while the presenter exists.
        if (mPresenter != null) {
            mPresenter.loadSystemMessage(unReaderCount);
        }
    }

    private void handleTabMenus(List<TabMenuBean> dataBeans) {
        // A null or empty server list leaves the cached or default tabs untouched.
        if (dataBeans == null || dataBeans.size() <= 0) {
            return;
        }
        if (dataBeans.get(0).getJump_link().equals("tab_voice")) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.white)
                    .init();
        }
        ArrayList<HomeTabItem> homeTabItems = new ArrayList<>();
        HomeTabItem homeTabItem;
        for (TabMenuBean bean : dataBeans) {
            homeTabItem = new HomeTabItem(bean.getMenu_name(), bean.getMenu_icon(), bean.getMenu_icon_select(), bean);
            homeTabItems.add(homeTabItem);
        }
        // The list is cached as JSON under MAIN_TAB_MENU, so the next launch's loadCachedTabMenus
        // shows these tabs before the network answers.
        SharedPrefs.putValue("MAIN_TAB_MENU", new Gson().toJson(homeTabItems));
        viewPagerAdapter.swapData(homeTabItems);
        // The offscreen limit equals the tab count, so every tab fragment stays alive while the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(homeTabItems.size());
        setupBottomBar(homeTabItems);
        selectTab(0);
        // Each tab whose jump_link equals the intent's path is selected, and the last match wins.
        // For example, path "tab_mine" with tabs [tab_home, tab_game, tab_mine] overrides
        // selectTab(0) with selectTab(2).
        for (int i = 0; i < homeTabItems.size(); i++) { // the tab the intent's path names
            if (TextUtils.equals(ActivityRouter.getParam(getIntent(), "path"), homeTabItems.get(i).getMenu().getJump_link())) {
                selectTab(i);
            }
        }
        setupGuideList(dataBeans);
        Map<String, Object> map = new HashMap<>();
        map.put("trigger_number", "55");
        // The analytics event describes only the first menu item, built from its click type and
        // jump link.
        map.put("alter_string", StringUtils.getTabAlterString(String.valueOf(dataBeans.get(0).getClick_type()), dataBeans.get(0).getJump_link()));
        ObtarenAgent.track(AppInfo.getContext(), "bottom_menu_tab", map);
    }



    @Override
    public void showBottomTabs(List<TabMenuBean> dataBeans) {
        handleTabMenus(dataBeans);
    }

    // 设置tab上的小红点
    public void setTabRedDot(int index, boolean red) {
        // Does nothing when getTab returns null for the index or when that tab has no message
        // remind.
        BottomBarTab tab = mBottomBarHome.getTab(index);
        if (tab != null && tab.getMsgRemind() == 1) {
            tab.setRedDot(red);
        }
    }

    @Override
    public void onNetChangeListener(int netType) {
        LogUtils2.debug(netType);
    }

    public void selectTab(int position) {
        // Does nothing when the bar is not bound or has no tab at that position. For example, this
        // happens when the voice index is requested while the voice tab is absent.
        if (mBottomBarHome != null && mBottomBarHome.getTab(position) != null) {
            mBottomBarHome.setCurrentItem(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Exposure tracking started by the banner flow or the voice tab is stopped when the
        // activity leaves the foreground.
        if (StatManager.getInstance().isRunning()) {
            StatManager.getInstance().stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the IM singleton, so it no longer receives connect or
        // latest-news callbacks after destruction.
        ImGroupManager.INSTANCE().setConnect(null);
        ImGroupManager.INSTANCE().removeLatestNews(this);
        ImmersionBar.with(this).destroy();
        SocialBridge.getInstance().unRegistAudioPlug(this);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Any exception in this block is swallowed.
            unregisterReceiver(netReceiver);
            super.onDestroy();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without a tab_position extra, such as those from startCleared and startWithPath,
        // fall back to homeIndex. dispatchIntent may then move to the tab named by the path.
        int tab = intent.getIntExtra("tab_position", HomeViewPagerAdapter.homeIndex);
        selectTab(tab);
        dispatchIntent(intent);
    }

    private void handleDeepLink() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            // Returns only when the intent has neither a data URI nor extras. An intent with
            // extras but no data fails at getData() below and takes the catch branch.
            if (intent.getData() == null && intent.getExtras() == null) {
                return;
            }
            // A deep-link URI with a non-empty "url" query opens a web view using its "title" and
            // "share" parameters. Any other intent is routed by its path.
            String web = intent.getData().getQueryParameter("url");
            if (!TextUtils.isEmpty(web)) {
                String title = intent.getData().getQueryParameter("title");
                boolean share = intent.getData().getBooleanQueryParameter("share", false);
                WebViewActivity.openWebView(this, title, web, share);
            } else {
                dispatchIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception, the launch intent is still routed through dispatchIntent.
            dispatchIntent(getIntent());
        }

    }

    private void handleMiPush() {
        // Opens a web page only when the "action" extra equals "mipush" and a non-empty "url"
        // extra is present. A missing title becomes an empty string.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("action")) && !TextUtils.isEmpty(getIntent().getStringExtra("url")) && getIntent().getStringExtra("action").equals("mipush")) {
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            boolean isShare = getIntent().getBooleanExtra("share", false);
            WebViewActivity.openWebView(this, TextUtils.isEmpty(title) ? "" : title, TextUtils.isEmpty(url) ? "" : url, isShare);
        }
    }

    private boolean shouldShowBanner() {
        // Banners are allowed unless the skip flag from readSkipFlag is still set.
        return !skipLogin;
    }

    private void showMineBanner(Map<AdInfo, BannerInfo.BannerInfoDetial> bannerInfoMap, String boxScene, String full_time) {
        // Only app type "1" shows the mine banner.
        if (!"1".equals(App.getAppType())) return;
        // The map must be non-empty, because next() on an empty key set throws
        // NoSuchElementException.
        AdInfo adInfo = bannerInfoMap.keySet().iterator().next();
        loadTabIconThen(adInfo.getActivityImg(), () -> {
            List<AdInfo> adInfos = new ArrayList<>(bannerInfoMap.keySet());
            AdBannerDialog dialog = new AdBannerDialog(this, adInfos);
            dialog.setOnAdClickListener((view, info) -> {
                // Visitors are sent to login, and the dialog stays open without opening the
                // detail.
                if (redirectVisitorToLogin()) return;
                BannerInfo.BannerInfoDetial details = bannerInfoMap.get(info);
                openBannerDetail(details);
                mPresenter.logAdClicked2(dialog.getAdInfos());
                dialog.dismiss();
                // Clicking and dismissing both call exeNextAction, so the next queued dialog
                // action can run.
                exeNextAction();
            });
            dialog.setOnAdDismissListener(isNoRemind -> {
                StatisticsUtils.reportBoxClose(isNoRemind, boxScene, false);
                mPresenter.logAdClicked2(dialog.getAdInfos());
                exeNextAction();
                // Choosing no-remind stores the current time under the key passed as full_time,
                // which is "key_mine_box_banner_no_reminder_time" for the mine page.
                if (isNoRemind) {
                    SharedPrefs.putValue(full_time, DateUtils.currentTime());
                }
            });
            configureAdDialog(dialog);
            // Any running exposure session is stopped before a new one starts for the first ad in
            // the dialog.
            StatManager.getInstance().stop();
            StatManager.getInstance().start(6,
                    GsonHelper.getGson().toJson(dialog.getAdInfos().get(0)), "我的页面广告", "我的页面广告");
        });
    }

    /**
     * 游客跳转到登录页面
     *
     * @return 是否已跳转
     */
    public boolean redirectVisitorToLogin() {
        // Only the "visitor" user type is redirected. In that case, the method returns true so
        // callers stop their own handling.
        if (UserUtils.getUserType().equals("visitor")) {
            QuickLoginActivity.start(getContext(), 1);
            return true;
        }
        return false;
    }

    private void configureAdDialog(AdBannerDialog dialog) {
        dialog.show();
    }

    /**
     * Loads the image through Glide and runs the action only from onResourceReady. A failed load
     * never calls it, so the action is dropped.
     */
    private void loadTabIconThen(String url, ActionQueue.Action action) {
        ImageLoader.load(mContext, url, new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource,
                                        @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                // If the mine tab is current when the image is ready, the action joins the action
                // queue and bannerFlag is cleared. Otherwise, bannerFlag is set so the next
                // selection of the mine tab retries.
                boolean isCurrentMine = mViewPager.getCurrentItem() == HomeViewPagerAdapter.getMineIndex();
                bannerFlag = !isCurrentMine;
                if (isCurrentMine) {
                    addActionQueue(action);
                }
            }
        });
    }

    private void openBannerDetail(BannerInfo.BannerInfoDetial details) {
        DialogRouter.open(mContext, details,7);
    }

    public void setPendingToast(String toast) {
        // Stored until the next onResume, where showPendingToast shows it and clears it.
        this.pendingToast = toast;
    }

    public static void startHome(Context context) {
        startWithTab(context, false, HomeViewPagerAdapter.homeIndex);
    }

    /**
     * Both extras are read in initViews and initViewPager on creation. tab_position is also read
     * by onNewIntent when the activity is reused.
     */
    public static void startWithTab(Context context, boolean fromSplash, int tab) {
        Intent intent = new Intent(context, HomePageActivityNew.class);
        intent.putExtra("com.lornelia.cloud.activity.KEY_FROM_SPLASH_PAGE", fromSplash);
        intent.putExtra("tab_position", tab);
        context.startActivity(intent);
    }

    public static void startCleared(Context context) {
        Intent intent = new Intent(context, HomePageActivityNew.class);
        // With CLEAR_TOP and no tab extra, a reused instance goes through onNewIntent and returns
        // to the home tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startWithPath(Context context, String path) {
        Intent intent = new Intent(context, HomePageActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The path is routed by dispatchIntent, through handleDeepLink on creation or onNewIntent
        // on reuse. On creation, handleTabMenus also selects the tab whose jump_link equals it.
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    private void dispatchIntent(Intent intent) {
        try {
            if (intent == null) {
                return;
            }
            if (intent.getData() == null && intent.getExtras() == null) {
                return;
            }
            // An intent without a path, or with an unknown path, does nothing.
            String path = ActivityRouter.getParam(intent, "path");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            switch (path) {
                case "web":
                    String url = ActivityRouter.getParam(intent, "url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    String title = ActivityRouter.getParam(intent, "title");
                    WebViewActivity.openWebViewByType(mContext, title, url);
                    break;
                case "tab_home":
                    // Each tab case moves the pager when it exists and then syncs the bottom bar
                    // through selectTab. selectTab ignores a tab index that the bar does not have.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(HomeViewPagerAdapter.getHomeIndex(), true);
                    }
                    selectTab(HomeViewPagerAdapter.getHomeIndex());
                    break;
                case "tab_voice":
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(HomeViewPagerAdapter.getVoiceIndex(), true);
                    }
                    selectTab(HomeViewPagerAdapter.getVoiceIndex());
                    break;
                case "tab_mine":
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(HomeViewPagerAdapter.getMineIndex(), true);
                    }
                    selectTab(HomeViewPagerAdapter.getMineIndex());
                    // A "status" of "0" or "1" shows the close or open success toast. Any other
                    // value shows nothing.
                    String result = ActivityRouter.getParam(intent, "status");
                    if (TextUtils.equals("0", result)) {
                        ToastUtil.show(getString(R.string.close_success));
                    } else if (TextUtils.equals("1", result)) {
                        ToastUtil.show(getString(R.string.open_success));
                    }
                    break;
                case "tab_game":
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(HomeViewPagerAdapter.getGameIndex(), true);
                    }
                    selectTab(HomeViewPagerAdapter.getGameIndex());
                    break;
                case "voice":
                    // The roomId parameter is parsed by NumberUtils before entering the room
                    // through the scheme.
                    RoomUtil.enterRoomWithScheme(NumberUtils.parseNumber(ActivityRouter.getParam(intent, "roomId")),this);
                    break;
                case "serviceInfo":
                    String productCode = ActivityRouter.getParam(intent, "productCode");
                    // The service info page opens only when a product code is present.
                    if (TextUtils.isEmpty(productCode)) {
                        return;
                    }
                    ServiceInfoActivityNew.start(mContext,productCode);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception during routing is printed and the intent is ignored.
            e.printStackTrace();
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.lornelia.cloud.MESSAGE_RECEIVED_ACTION");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered for the whole activity lifetime and unregistered in onDestroy.
        registerReceiver(netReceiver, filter);
    }

    public boolean isGameTabShowing() {
        try {
            // Any exception from the adapter lookup, such as when the adapter is not yet created,
            // is reported as false.
            return viewPagerAdapter.getFragment(viewPagerAdapter.getPosition()) instanceof GameTabFragmentNew;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void readSkipFlag() {
        // Reading and then resetting the preference makes the skip flag last for one read only.
        skipLogin = (boolean) SharedPrefs.getValue("skip_number", false);
        SharedPrefs.putValue("skip_number", false);
        if (skipLogin) {
            // When the flag is set, the push dialog check runs first, and the floating-permission
            // check runs only if it returns false. If either returns true, skipLogin is cleared
            // and banners are allowed again.
            if (ServiceInfoUtil.showSystemPushDialog(mContext)) {
                skipLogin = false;
            } else if (ServiceInfoUtil.showFloatingPermissionDialog(mContext)) {
                skipLogin = false;
            }
        }
    }

    private void initViewPager() {
        ArrayList<HomeTabItem> tabItems = loadCachedTabMenus();
        viewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager(), tabItems);
        mViewPager.setAdapter(viewPagerAdapter);
        // The offscreen limit covers every page, so all tab fragments are created and kept.
        mViewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        setupBottomBar(tabItems);//初始化底部bar
        viewPagerAdapter.setPosition(0);
        // The initial tab comes from the launch intent's tab_position extra and defaults to
        // homeIndex.
        selectTab(getIntent().getIntExtra("tab_position", HomeViewPagerAdapter.homeIndex));
    }

    private ArrayList<HomeTabItem> loadCachedTabMenus() {
        String cachedTabItems = SharedPrefs.getValue("MAIN_TAB_MENU", "");
        // Gson returns null for the empty default string, which leads to the built-in tab list
        // below.
        ArrayList<HomeTabItem> tabItems = new Gson().fromJson(cachedTabItems, new TypeToken<ArrayList<HomeTabItem>>() {
        }.getType());
        if (tabItems == null || tabItems.size() == 0) {
            tabItems = new ArrayList<>();
            // The default list always has home and game, adds voice when live info is enabled and
            // the user is logged in, and adds mine when the user is logged in. For example, a
            // visitor with live info gets [home, game].
            tabItems.add(new HomeTabItem(getString(R.string.tab_home_title), R.mipmap.ic_tab_home_nor, R.mipmap.ic_tab_home_pre, false, new TabMenuBean("tab_home", 1)));
            tabItems.add(new HomeTabItem(getString(R.string.tab_game_title), R.mipmap.ic_tab_game_nor, R.mipmap.ic_tab_game_pre, false, new TabMenuBean("tab_game", 1)));
            if (SocialBridge.getInstance().isShowLiveInfo() && UserUtils.isLoggedIn()) {
                tabItems.add(new HomeTabItem(getString(R.string.tab_live_title), R.mipmap.ic_tab_live_nor, R.mipmap.ic_tab_live_pre, false, new TabMenuBean("tab_voice", 1)));
            }
            if (UserUtils.isLoggedIn()) {
                tabItems.add(new HomeTabItem(getString(R.string.tab_mine_title), R.mipmap.ic_tab_me_nor, R.mipmap.ic_tab_me_pre, false, new TabMenuBean("tab_mine", 1)));
            }
        }
        return tabItems;
    }

    private void showPendingToast(String pending) {
        if (TextUtils.isEmpty(pending)) {
            return;
        }
        showToast(pending);
        // Cleared after showing, so the toast appears once even if onResume runs again.
        pendingToast = null;
    }

    private void checkBackgroundState() {
        // On a return from the background, the skip flag is consumed again and the token is
        // refreshed. The result arrives in onTokenRefreshed.
        if (inBackground) {
            readSkipFlag();
            mPresenter.refreshToken2();
            return;
        }
        if (StringUtils.isEqual(userType, UserUtils.getUserType())) {
        }
    }

    @Override
    public void onTokenRefreshed(boolean isSuccess) {
        // Cleared whatever the result, so a later onResume does not ask for another refresh.
        inBackground = false;
        if (isSuccess) {
            splashHandled = false;
            splashHandled = false;
            mPresenter.showUpdateDialog();
            // On success, the update dialog is shown and login runs again with the phone number
            // and password values read from SharedPrefs.
            LoginMode.loginBusiness2(SharedPrefs.getValue(HomePageActivityNew.this, "UserPhoneNum", ""),
                    SharedPrefs.getValue(HomePageActivityNew.this, "UserPsw", ""), mContext, null);
        } else {
            // When the device is offline, a failed refresh shows nothing. Otherwise, the dialog's
            // button clears the login info, opens quick login and finishes this activity.
            if (!NetworkUtil2.isConnected(this)) return;
            MessageDialog.show(this, getString(R.string.autoLogin_failed), new MessageDialog.OneBtnClickListener() {
                @Override
                public void oneBtnClicked() {
                    LoginUtil.clearLoginInfo(getContext(),true);
                    QuickLoginActivity.start(mContext, 1);
                    finish();
                }
            });
        }
    }

    @Override
    public void success(boolean isLogin) {
        // Once the IM connection reports a login, the unread count is requested. It comes back
        // through backCall.
        if (isLogin) {
            ImGroupManager.INSTANCE().getUnreadCount(HomePageActivityNew.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are passed only to the fragment at the adapter's current position.
        if (viewPagerAdapter != null) {
            Fragment fragment = viewPagerAdapter.getFragment(viewPagerAdapter.getPosition());
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void showMineBanner(Map<AdInfo, BannerInfo.BannerInfoDetial> bannerInfoMap, int position) {
        // Banner results are dropped while the skip flag keeps banners off.
        if (!shouldShowBanner()) {
            return;
        }
        // Only results for the mine index are kept. initViews requests them with getMineIndex(),
        // which comes back here as position, and the map replaces the stored one before the dialog
        // flow starts.
        if (position == HomeViewPagerAdapter.getMineIndex()) {
            bannerMap = bannerInfoMap;
            showMineBanner(bannerMap, "12", "key_mine_box_banner_no_reminder_time");
        }
    }

    @Override
    public void onLatestNews() {
        // A new message triggers a fresh unread-count request, handled like the one from onResume.
        ImGroupManager.INSTANCE().getUnreadCount(HomePageActivityNew.this);
    }

    @Override
    public void showSecret(SecretBean bean) {
        // A null bean from the clipboard check shows no dialog.
        if (bean != null) {
            new SecretPasswordDialog(mContext, bean).show();
        }
    }
}
