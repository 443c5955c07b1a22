/*
 * Launch screen that decides where the app goes next. intercept handles the launch intent: it
 * closes duplicate launcher starts and routes a target extra, or posts it as a sticky event.
 * initViews shows guide pages on a first start; otherwise it takes the splash path, which sends
 * users without a token to quick login and otherwise shows a timed starter image. Home opens
 * through enterHomeIfReady once both socialStateLoaded and memberLoggedIn are true. It is called
 * from both the social-state callback and the mode check, so whichever arrives last opens home.
 */
package com.lornelia.cloud.app.appstarter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.util.ViewUtils;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.home.HomeViewPagerAdapter;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.model.TargetEvent;
import com.lornelia.cloud.mvp.common.callback.CountdownObserver;
import com.lornelia.cloud.core.lifecycle.activity.ActivityStackHolder;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.mode.callback.ModeCallback;
import com.lornelia.cloud.util.ActivityRouter;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.EventBus;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.wiget.adapter.ImageVPAdapter;
import com.lornelia.cloud.wiget.dialog.PrivacyDialog;
import com.lornelia.cloud.components.download.ImageDownloader;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.widget.pageindicatorview.PageIndicatorView;
import com.lornelia.gamestream.core.widget.pageindicatorview.animation.type.AnimationType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AppStarterActivity extends BaseAcitivity<AppStarterPresenter> implements AppStarterContract.View2 {

    /**
     * Key in this activity's own preferences; reads default to true, so a missing entry counts as
     * a first start.
     */
    private static final String firstStartKey = "KEY_FIRST_START";
    private TextView tvStarter;
    private ImageView ivStarter;
    /**
     * Countdown from startCountdown; it is disposed on a manual skip and in skipToNext, so the
     * timer cannot trigger skipToNext a second time.
     */
    private io.reactivex.disposables.Disposable countdownDisposable;
    /**
     * Both flags are set on independent paths, and either may arrive first.
     */
    private boolean memberLoggedIn, socialStateLoaded;
    private String targetUrl;
    private BannerInfo.BannerInfoDetial banner;
    /**
     * Set when a web banner is opened from the splash; while it is true the countdown's completion
     * is ignored, and onResume continues with skipToNext when the user returns.
     */
    private boolean bannerClicked;

    private void initFirstStartPages() {
        ViewPager pager = findViewById(R.id.view_pager_first_start);
        TextView enterNoviceView = findViewById(R.id.tv_first_enter_novice);
        PageIndicatorView indicatorView = findViewById(R.id.piv_first_start);
        indicatorView.setViewPager(pager);
        indicatorView.setAnimationType(AnimationType.NONE);
        ImageVPAdapter adapter = new ImageVPAdapter();
        pager.setAdapter(adapter);
        // The page limit equals the page count, so every guide page stays alive and is built once.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The enter button fades in as the user swipes from the second-to-last page to the
                // last, and fades out while sliding down by px232 when swiping back. Example: at
                // position count-2 with offset 0.25, alpha is 0.25 and the shift is 0.75 times
                // px232.
                if (position == adapter.getCount() - 1) {
                    enterNoviceView.setAlpha(1 - positionOffset);
                    enterNoviceView.setTranslationY(positionOffset * enterNoviceView.getResources().getDimensionPixelOffset(R.dimen.px232));
                } else if (position == adapter.getCount() - 2) {
                    enterNoviceView.setAlpha(positionOffset);
                    enterNoviceView.setTranslationY((1 - positionOffset) * enterNoviceView.getResources().getDimensionPixelOffset(R.dimen.px232));
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        enterNoviceView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Clicks are ignored until the button is fully visible, so a half-faded button
                // does nothing.
                if (enterNoviceView.getAlpha() < 1) return;
                StatisticsUtils.reportFirstStart();
                // Clearing the flag makes the next launch pick activity_start and the splash path
                // instead of the guide.
                getPreferences(MODE_PRIVATE).edit()
                        .putBoolean(firstStartKey, false).apply();
                skipToNext();
            }
        });

    }

    private void initLoginStart() {
        bindStarterViews();

        // Without a token the screen goes straight to quick login, reports the launch and closes
        // without showing a splash.
        if (TextUtils.isEmpty(DLUserManager.getInstance().getUserInfo().getWssToken())) {
            QuickLoginActivity.start(this, 1);
            mPresenter.recordInstallAndStart();
            finish();
        } else {
            // The cached splash info is kept in banner so that a click on the starter image can
            // open it.
            banner = AppCache.getSplashInfo();
            mPresenter.loadStarterImage();
        }
    }

    private void bindStarterViews() {
        ivStarter = findViewById(R.id.iv_starter);
        tvStarter = findViewById(R.id.tv_starter);
        tvStarter.setOnClickListener(view -> {
            skipToNext();
            if (countdownDisposable != null && !countdownDisposable.isDisposed())
                countdownDisposable.dispose();
        });
    }

    private void enterHomeIfReady() {
        // With either flag still false this does nothing and waits for the other caller. Otherwise
        // it opens home on the tab at homeIndex, reports the launch and closes the starter.
        if (memberLoggedIn && socialStateLoaded) {
            HomePageActivityNew.startWithTab(mContext, true, HomeViewPagerAdapter.homeIndex);
            mPresenter.recordInstallAndStart();
            finish();
        }
    }

    private boolean isFirstStart() {
        return getPreferences(MODE_PRIVATE).getBoolean(firstStartKey, true);
    }

    @Override
    protected int getLayoutId() {
        // initViews reads the same preference to choose its setup, so the layout and the setup
        // agree.
        return isFirstStart() ? R.layout.activity_first_start : R.layout.activity_start;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The social state is requested on both paths because entering home waits on it, even
        // after the guide.
        mPresenter.loadSocialOpenState();
        if (isFirstStart()) {
            initFirstStartPages();
        } else {
            initLoginStart();
        }
        // Fetches and caches the launch banner whenever a token exists; the starter image is not
        // held back until it returns.
        if (!TextUtils.isEmpty(DLUserManager.getInstance().getUserInfo().getWssToken())) {
            mPresenter.loadBanner();
        }
        // The privacy dialog shows over either path on every start until the agreement flag is
        // stored.
        if (!SharedPrefs.getValue("already_agree_use_app", false)) {
            new PrivacyDialog(AppStarterActivity.this, mPresenter).show();
        }
    }


    @Override
    protected boolean intercept() {
        Intent intent = getIntent();
        // With no intent there is nothing to route, so the base decision applies.
        if (intent == null) {
            return super.intercept();
        }
        if (!isTaskRoot()) {//如果不是第一次拉起此APP则不处理
            String action = intent.getAction();
            // A launcher tap while this is not the task root only closes this screen and returns
            // true, so the activity underneath shows again instead of the app restarting.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return true;
            }
        }

        ActivityRouter.handleLaunchIntent(intent, "launch");
        //记录页面路由
        String target = intent.getStringExtra("target");
        // Kept as the routing target; an empty or missing value skips all routing below.
        targetUrl = target;
        // If home is already in the stack, the target is routed at once and this screen closes.
        // Otherwise a sticky TargetEvent carries the target on to the home screen once it opens.
        if (StringUtils.isNotEmpty(targetUrl)) {
            if (ActivityStackHolder.INSTANCE.getActivity(HomePageActivityNew.class) != null) {
                ActivityRouter.route(mContext, targetUrl);
                finish();
                return true;
            }
            EventBus.getInstance().postSticky(new TargetEvent(targetUrl));
        }
        return super.intercept();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set up before super.onCreate, ahead of any screen setup the base class starts.
        ImageDownloader.getInstance().init(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an opened banner continues the launch flow instead of staying on the
        // splash.
        if (bannerClicked) {
            skipToNext();
        }
    }

    @Override
    public void onSocialStateLoaded() {
        socialStateLoaded = true;
        enterHomeIfReady();
    }

    @Override
    public void skipToNext() {
        // Stops the countdown so its completion cannot trigger a second skip.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // Only member users go through the mode check toward home; any other user type goes to
        // quick login.
        if ("member".equals(UserUtils.getUserType())) {
            memberLoggedIn = true;
            checkModeAndEnter();
        } else {
            QuickLoginActivity.start(this, 1);
            mPresenter.recordInstallAndStart();
            finish();
        }
    }

    /**
     * A failed check goes on to quick login. Home opens only after a check succeeds.
     */
    private void checkModeAndEnter() {
        LoginMode.checkAndRelogin(mContext, new ModeCallback() {
            @Override
            public void callback(boolean success) {
                if (success) {
                    // Success still needs the social state; enterHomeIfReady waits if it has not
                    // arrived yet.
                    enterHomeIfReady();
                } else {
                    // Fall back to quick login when the check fails
                    QuickLoginActivity.start(AppStarterActivity.this, 1);
                    mPresenter.recordInstallAndStart();
                    finish();
                }
            }
        });
    }


    private void startCountdown(int delaySecond) {
        ViewUtils.fadeIn(tvStarter);
        // Ticks every 1000 ms, and the label shows delaySecond minus the tick value; for example,
        // with 5 seconds a tick value of 2 shows 3.
        countdownDisposable = mPresenter.interval(1000L, delaySecond, new CountdownObserver() {
            @Override
            public void completed() {
                // After a banner click, completion is ignored and onResume takes over; the
                // disposed check keeps an earlier manual skip from running skipToNext again.
                if (!bannerClicked && !countdownDisposable.isDisposed()) {
                    countdownDisposable.dispose();
                    skipToNext();
                }
            }

            @Override
            public void next(long sec) {
                tvStarter.setText(getString(R.string.skip_tip, delaySecond - sec));
            }
        });
    }

    @Override
    public void showStarterImage(Object imageSource, int delaySecond) {
        ImageLoader.load(mContext, imageSource, ivStarter);
        ivStarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBannerOnClick();
            }
        });
        startCountdown(delaySecond);
    }

    private void openBannerOnClick() {
        // Any click with a cached banner records an analytics event, but only click type "1" opens
        // the web page and sets bannerClicked.
        if (banner != null) {
            MobclickAgent.onEvent(AppStarterActivity.this, "KP_01");
            if ("1".equals(banner.getClick_type())) {
                bannerClicked = true;
                String clickUrl = banner.getClick_url();
                WebViewActivity.openWebViewByType(AppStarterActivity.this, null, clickUrl);
                Map<String, Object> map = new HashMap<>(1);
                // A null or empty title is sent as an empty string.
                map.put("banner_title", TextUtils.isEmpty(banner.getTitle()) ? "" : banner.getTitle());

                ObtarenAgent.track(AppStarterActivity.this, "open_screen_banner", map);
            }
        }
    }
}
