/*
 * Shows speed-test servers as swipeable pages with a tab indicator, and drives a shared speed test
 * from one button. A TestServerPresenter is created and started in initViews. It fetches delay
 * data and hands it back through showDelayData, which sorts each server's idc entries by delay,
 * keeps the result in serverList and fills the indicator and pager. The button starts or cancels
 * SpeedTestManager with that delay data, and the listener built in initSpeedTestListener mirrors
 * progress on the button and bar. When a test reports state 3, the presenter uploads usable idcs
 * and may later patch serverList in place before refreshing the pager.
 */
package com.lornelia.cloud.app.testserver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.dalong.matisse.view.NoScrollViewPager;
import com.dalong.tablayoutindicator.MagicIndicator;
import com.dalong.tablayoutindicator.ViewPagerHelper;
import com.dalong.tablayoutindicator.buildins.commonnavigator.CommonNavigator;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.app.testserver.speedtest.SpeedTestManager;
import com.lornelia.cloud.app.testserver.speedtest.SpeedTestTask;
import com.lornelia.cloud.app.testserver.widget.ServerIndicatorAdapter;
import com.lornelia.cloud.app.testserver.widget.TestServerVPAdapter;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.wiget.dialog.HelpDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the contract view the presenter reports to and as the listener the indicator
 * adapter calls when a tab is tapped.
 */
public class TestServerActivity extends BaseAcitivity implements TestServerContract.View2,ServerIndicatorAdapter.ServerIndicatorListener {

    /**
     * Intent key for an optional resid. When it is set, the screen opens on the server with that
     * resid, swiping is turned off and the tab indicator is hidden.
     */
    private static final String EXTRA_RESID = "resid";

    @BindView(R.id.title_bar)
    DLTitleBar mTitleBar;
    @BindView(R.id.testServer_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.testServer_testbtn)
    TextView mTestServerBtn;
    @BindView(R.id.tesetServer_viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.testServer_MagicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.testServer_progress_layout)
    View mTestProgressLayout;


    private TestServerContract.Presenter presenter;
    private TestServerVPAdapter pagerAdapter;
    private SpeedTestManager speedTestManager;

    /**
     * Passed to the upload when a test reports state 3, and set back to false each time a test
     * starts from the button.
     */
    private boolean speedTestCancelled = false;
    /**
     * Delay limits read from the response's extra. They stay 0 until an extra arrives, and
     * sortServersByDelay leaves the idc order untouched when either limit is 0.
     */
    private int excellentThreshold;
    private int mediumThreshold;
    /**
     * Same list object the presenter sorted, so the presenter's later in-place edits through
     * getServerList show up here.
     */
    private List<TestServerInfoNew> serverList;
    private TestServerDelayData delayData;
    private SpeedTestTask.SpeedTestListener speedTestListener;
    private String explainContent;
    private HelpDialog helpDialog;
    /**
     * Only the first delay response may jump the pager to the resid page, so later refreshes keep
     * the page the user is on.
     */
    private boolean firstLoad = true;
    private String resId;

    private ServerIndicatorAdapter indicatorAdapter;

    @Override
    public void initTitleBar() {
        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onTitleBarClick(View v, int position, String direction) {
                if (position == 1 || position == 2) {
                    finish();
                } else if (position == 3) {
                    // The dialog is built once and reused, but its text is set again on every open
                    // so that explainContent from a later response is picked up.
                    if (helpDialog == null) {
                        helpDialog = new HelpDialog(TestServerActivity.this);
                    }
                    helpDialog.setHelpTitle(getString(R.string.test_server_help_title));
                    if (!TextUtils.isEmpty(explainContent)) {
                        helpDialog.setHelpContent(explainContent);
                    } else {
                        helpDialog.setHelpContent(getString(R.string.test_server_help_hint));
                    }
                    helpDialog.setButtonText(getString(R.string.i_know));
                    helpDialog.show();
                    trackButtonAction("2");

                }
            }
        });
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // 创建 TestServerPresenter 对象
        new TestServerPresenter(this).start();
        // An absent extra leaves resId null, which TextUtils.isEmpty treats like an empty string
        // below, giving the full swipeable tab view.
        resId = getIntent().getStringExtra(EXTRA_RESID);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // The indicator starts with no servers; showDelayData supplies the list once delay data
        // arrives, and tab taps come back through onTabSelected.
        indicatorAdapter = new ServerIndicatorAdapter(this, null, this);
        commonNavigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        pagerAdapter = new TestServerVPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Binding keeps the indicator's highlighted tab in step with pager page changes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // 设置测速进度监听
        initSpeedTestListener();
        // 设置当前测速状态
        if (SpeedTestManager.isIdle()) {
            mTestServerBtn.setSelected(false);
            mTestServerBtn.setText(getString(R.string.test_server_start));
        } else {
            // A test that is still running when the screen opens is resumed on screen: the bar and
            // button show its current progress, and this screen's listener is attached to it.
            mTestServerBtn.setSelected(true);
            speedTestManager = SpeedTestManager.getInstance();
            mProgressBar.setProgress(speedTestManager.getProgress());
            mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  " + speedTestManager.getProgress() + "%");
            speedTestManager.setListener(speedTestListener);
        }
        // Swiping between servers is allowed only when no resid was given.
        mViewPager.setScanScroll(TextUtils.isEmpty(resId));
        magicIndicator.setVisibility(TextUtils.isEmpty(resId) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SpeedTestManager is reached through static calls and can still be testing when this
        // screen closes, so its listener is cleared to stop callbacks into destroyed views.
        if (speedTestManager != null) {
            speedTestManager.setListener(null);
        }
        // The presenter cancels its recorded requests and drops its view reference.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_server;
    }

    /**
     * The presenter reads this list and edits its entries in place when it marks default idcs and
     * applies cached delays.
     */
    @Override
    public List<TestServerInfoNew> getServerList() {
        return serverList;
    }

    @Override
    public void onNetChangeListener(int mNetMobile) {

    }

    /**
     * Builds the listener once, so initViews and every button start attach the same instance to
     * the manager.
     */
    private void initSpeedTestListener() {
        this.speedTestListener = new SpeedTestTask.SpeedTestListener() {
            @Override
            public void onStateChanged(int state, int progress, TestServerInfoNew.IdcListBean idcBean, List<UseableIdc> useableIdcs) {
                if (state == 2) {            // 测速中
                    // Each idc result is pushed to the pager as it arrives, before the button and
                    // bar show the new percentage.
                    if (idcBean != null) {
                        pagerAdapter.updateIdc(idcBean);
                    }
                    mTestServerBtn.setSelected(true);
                    mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  " + progress + "%");
                    mProgressBar.setProgress(progress);
                } else if (state == 3) {
                    // The upload can lead the presenter to mark default idcs and reapply cached
                    // delays to serverList. The manager singleton is then released, while the
                    // field here still holds the old instance.
                    presenter.uploadUseableIdc(false, speedTestCancelled);
                    mTestServerBtn.setText(getString(R.string.test_server_start));
                    mTestServerBtn.setSelected(false);
                    SpeedTestManager.release();
                } else if (state == 4) { //网络失效
                    mTestServerBtn.setText(getString(R.string.test_server_start));
                    showToast(getString(R.string.netQuestion_needTestNet));
                    mTestServerBtn.setSelected(false);
                    StatisticsUtils.reportEvent(ResourceUtils.getString(R.string.auto_test_net), "", ResourceUtils.getString(R.string.netQuestion_needTestNet));
                } else if (state == 1) {
                    mTestServerBtn.setText(getString(R.string.test_server_start));
                    mTestServerBtn.setSelected(false);
                }
            }
        };
    }

    /**
     * Chooses one of three actions: the first start, a cancel, or a restart.
     */
    @OnClick(R.id.testServer_testbtn)
    public void testServerBtnClicked() {
        trackButtonAction("1");
        // Only the first press sees a null manager. The field is not reset afterwards, so later
        // presses choose between cancel and restart. The delay data sent to the test is also
        // stored in AppCache.
        if (speedTestManager == null) {
            speedTestCancelled = false;
            // 创建一个测速管理
            speedTestManager = SpeedTestManager.getInstance();
            // 设置测速监听
            speedTestManager.setListener(speedTestListener);
            // 传入数据，开始测速
            speedTestManager.startTest(delayData, false);
            AppCache.saveTestServerDelayData(delayData);
            mTestServerBtn.setSelected(true);
            mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  0%");
            MobclickAgent.onEvent(this, "CS_AN");// 友盟统计
            ObtarenAgent.track(this,"setting_global_speed_measurement");
        } else if (speedTestManager.getState() == 2 || mTestServerBtn.getText().toString().contains("%")) {
            speedTestManager.cancel();
            SpeedTestManager.release();
            mTestServerBtn.setSelected(false);
            mTestServerBtn.setText(getString(R.string.test_server_start));
        } else {
            // A restart also zeroes the bar, which otherwise keeps its last value after a test
            // ends or is cancelled.
            speedTestCancelled = false;
            speedTestManager = SpeedTestManager.getInstance();
            speedTestManager.setListener(speedTestListener);
            speedTestManager.startTest(delayData, false);
            AppCache.saveTestServerDelayData(delayData);
            mTestServerBtn.setSelected(true);
            mProgressBar.setProgress(0);
            mTestServerBtn.setText(getString(R.string.test_server_cancel) + "  0%");
            MobclickAgent.onEvent(this, "CS_AN");// 友盟统计
        }
    }

    /**
     * Reports which control was pressed under a single key; the help entry and the test button
     * each pass their own value.
     */
    private void trackButtonAction(String whichPart) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("setting_speedtest_button_action", whichPart);
        ObtarenAgent.track(this, "setting_speedtest_button_action", params);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TestServerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen fixed on one server, as described at EXTRA_RESID.
     */
    public static void launchWithResId(Context context, String resId) {
        Intent intent = new Intent(context, TestServerActivity.class);
        intent.putExtra(EXTRA_RESID, resId);
        context.startActivity(intent);
    }

    @Override
    public void setPresenter(TestServerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDelayData(TestServerDelayData data) {
        // A null response hides the test controls and leaves the pager as it was.
        if (data == null) {
            mTestProgressLayout.setVisibility(View.GONE);
            return;
        }
        // Without an extra, the thresholds and the help text keep their previous values, which are
        // 0 and null on the first load.
        if (data.getExtra() != null) {
            explainContent = data.getExtra().getExplainCon();
            excellentThreshold = data.getExtra().getExcellent();
            mediumThreshold = data.getExtra().getMedium();
        }
        mTestProgressLayout.setVisibility(View.VISIBLE);
        delayData = data;
        // sortServersByDelay reorders each server's idc list in place and returns the same list,
        // so delayData and serverList share entries. For example, with limits 50 and 100, delays
        // 30, 120, 80 and an empty one are grouped as 30, then 80, then 120, then the empty one.
        serverList = presenter.sortServersByDelay(data.getData(), excellentThreshold, mediumThreshold);

        if (firstLoad) {
            firstLoad = false;
            if (!TextUtils.isEmpty(resId)) {
                int defaultPosition = 0;
                // Counts the servers before the first one whose resid matches, which gives that
                // server's page index.
                for (TestServerInfoNew serverItem : serverList) {
                    if (serverItem.getResid().equals(resId)) {
                        break;
                    }
                    defaultPosition += 1;
                }
                if (mViewPager != null) {
                    final int _defaultPosition = defaultPosition;
                    // Posting runs the jump after this method returns, once showServerList below
                    // has given the pager its pages.
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            // false skips the scroll animation, whereas tab taps in onTabSelected
                            // animate.
                            mViewPager.setCurrentItem(_defaultPosition, false);
                            Map<String, Object> params = new HashMap<>(1);
                            params.put("configuration", _defaultPosition + "");
                            ObtarenAgent.track(getContext(), "setting_constituency", params);
                        }
                    });
                }
            }
        }
        indicatorAdapter.setServerList(serverList);
        showServerList(serverList);
    }

    @Override
    public void showServerList(List<TestServerInfoNew> list) {
        pagerAdapter.setData(list);
    }

    @Override
    protected View getLoadingTargetView() {
        return mViewPager;
    }

    /**
     * Called by the indicator adapter on a tab tap; it moves the pager and reports the page index.
     */
    @Override
    public void onTabSelected(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
            Map<String, Object> params = new HashMap<>(1);
            params.put("configuration", position + "");
            ObtarenAgent.track(getContext(), "setting_constituency", params);
        }
    }
}
