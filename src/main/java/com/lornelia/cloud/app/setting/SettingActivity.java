/*
 * Settings screen that shows the line-selection mode, an optional root switch, the masked account
 * phone and the version name, and sends taps to other screens. Network work goes through
 * SettingPresenter. onResume asks the presenter to load user settings, and the presenter answers
 * through the SettingView methods setRootSwitchShown and refreshSelectionState. The root flag is
 * kept in rootEnabled and mirrored in SPController under one key. The line mode is read from
 * UserUtils every time it is needed. Handlers drop fast repeat clicks, and the shared onClick also
 * refuses taps while offline, except on the root switch.
 */
package com.lornelia.cloud.app.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.about.AboutUsActivity;
import com.lornelia.cloud.app.accountassistant.safetycode.SafetyCodeActivity;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;
import com.lornelia.cloud.app.privilegemanagement.PrivilegeManagementActivity;
import com.lornelia.cloud.app.quicklogin.QuickLoginActivity;
import com.lornelia.cloud.app.testserver.TestServerActivity;
import com.lornelia.cloud.app.timedshutdown.TimedShutDownAcitivty;
import com.lornelia.cloud.app.vkeyboard.keyboard.VKeyboardActivity;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ClickUtil;
import com.lornelia.cloud.util.GuardUtil;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.view.SimpleItemView;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置Activity
 */
public class SettingActivity extends BaseAcitivity<SettingPresenter> implements View.OnClickListener, SettingContract.SettingView {

    @BindView(R.id.settingAct_target_view)
    LinearLayout mTargetView;
    @BindView(R.id.settingAct_regular_shutdown)
    SimpleItemView mRegularShutdown;
    @BindView(R.id.settingAct_root_switch_checkBox)
    CheckBox mCbRootSwitch;
    @BindView(R.id.settingAct_district_service)
    SimpleItemView mDistrictService;
    @BindView(R.id.settingAct_intelligent_selection_checkBox)
    CheckBox mCbSelectionSwitch;
    @BindView(R.id.settingAct_root_switch)
    LinearLayout mRootSwitchLayout;
    @BindView(R.id.root_hint_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.settingAct_howToRoot)
    TextView mHowToRoot;
    @BindView(R.id.settingAct_diy_vkeyboard)
    SimpleItemView mDiyVkeyboard;
    @BindView(R.id.settingAct_notification_manager)
    SimpleItemView mNotificationManager;
    @BindView(R.id.siv_account_safe)
    SimpleItemView mSivAccountSafe;
    @BindView(R.id.siv_about_us)
    SimpleItemView mSivAboutUs;
    /**
     * In-memory copy of the stored root flag. It is loaded in refreshSettings and changed only
     * through saveRootState, so the two stay equal.
     */
    private boolean rootEnabled;

    /**
     * Created on first use and then reused. Its listener reads UserUtils when the button is
     * pressed, so a reused dialog still acts on the current mode.
     */
    private HintDialog idcDialog;
    /**
     * Server-provided visibility for the root section. It stays false until the presenter calls
     * setRootSwitchShown.
     */
    private Boolean showRoot = false;

    /**
     * Rebuilds the screen from local state. It runs from initViews and again when the network
     * comes back.
     */
    private void refreshSettings() {

        //下划线
        mHowToRoot.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置抗锯齿
        mHowToRoot.getPaint().setAntiAlias(true);
        updateRootVisibility();

        // false so this local refresh sends no speed-test tracking event.
        refreshSelectionState(false);

        //设置开关初始状态
        rootEnabled = readRootState();
        mCbRootSwitch.setChecked(rootEnabled);

        showAccountPhone();

        //版本号显示
        mSivAboutUs.setTip(AppInfo.getVersionName());
    }

    private boolean readRootState() {
        return SPController.getInstance().getBooleanValue("key_whether_the_device_is_root", false);
    }

    private void onRootSwitchClicked() {
        boolean currEnabled = rootEnabled;
        if (!currEnabled) {
            mCbRootSwitch.setChecked(currEnabled);
            HintDialog hintDialog = new HintDialog(this);
            hintDialog.setListener(new HintDialog.HintListener() {
                @Override
                public void onHintBtnClicked(int button) {
                    if (button == 2) {
                        mCbRootSwitch.setChecked(!rootEnabled);
                        saveRootState(!rootEnabled);
                        // Reads rootEnabled after saveRootState, so the new value is reported.
                        mPresenter.reportRootSwitch(rootEnabled);
                    }
                }
            });
            hintDialog.setContent(getString(R.string.hint_root_danger));
            hintDialog.show();
        } else {
            saveRootState(!currEnabled);
            // saveRootState has already flipped rootEnabled, so false is reported here.
            mPresenter.reportRootSwitch(rootEnabled);
        }
    }

    private void showSelectionDialog() {
        mCbSelectionSwitch.setChecked(UserUtils.isAutoSelectIdc());
        if (idcDialog == null) {
            idcDialog = new HintDialog(this);
            idcDialog.setListener(new HintDialog.HintListener() {
                @Override
                public void onHintBtnClicked(int button) {
                    if (button == 2) {
                        // Asks for the opposite of the current mode. UserUtils is updated only in
                        // the presenter's success callback.
                        mPresenter.switchIdcMode(!UserUtils.isAutoSelectIdc());
                    }
                }
            });
        }
        // The message describes the change about to happen. In auto mode the dialog offers
        // set_unAutoSelectIdc, in manual mode set_autoSelectIdc.
        String msg = getString(UserUtils.isAutoSelectIdc() ? R.string.set_unAutoSelectIdc : R.string.set_autoSelectIdc);
        idcDialog.setContent(msg);
        idcDialog.show();
    }


    @Override
    protected View getLoadingTargetView() {
        return mTargetView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        refreshSettings();

        mCbSelectionSwitch.setOnClickListener(this);
        mDistrictService.setOnClickListener(this);
        mRegularShutdown.setOnClickListener(this);
        mCbRootSwitch.setOnClickListener(this);
        mHowToRoot.setOnClickListener(this);
        mDiyVkeyboard.setOnClickListener(this);
        mNotificationManager.setOnClickListener(this);

    }

    private void showAccountPhone() {
        // With no cached user the tip is left unchanged.
        if (AppCache.getUserInfo() != null) {
            mSivAccountSafe.setTip(StringUtils.maskPhone(AppCache.getUserInfo().getPhone()));
        }
    }

    @OnClick({R.id.siv_account_safe})
    public void enterAccountSafeAct() {
        if (ClickUtil.isFastClick()) return;
        AccountSafeActivity.openAccountSafe(this);
    }

    /**
     * 进入关于我们
     */
    @OnClick({R.id.siv_about_us})
    public void enterAboutUsAct() {
        if (ClickUtil.isFastClick()) return;
        AboutUsActivity.start(getContext());
    }

    /**
     * 权限管理
     */
    @OnClick({R.id.siv_permission_manage})
    public void enterPermissionManageAct() {
        if (ClickUtil.isFastClick()) return;
        PrivilegeManagementActivity.start(this);
    }

    /**
     * 青少年模式
     */
    @OnClick({R.id.siv_teenager_mode})
    public void enterTeenagerModeWeb() {
        // Unlike the other entries, this one is guarded by GuardUtil rather than by the fast-click
        // check.
        if (GuardUtil.shouldBlock(true)) return;
        WebViewActivity
                .openWebViewByType(mContext, getString(R.string.minetab_teenage_mode), AppConstants.TEENAGER_MODE_URL);
    }

    /**
     * Both root views are visible only below Android O (API 26) and only when the server asked for
     * them. Example: Android 7 with showRoot true shows them; Android 8 hides them whatever
     * showRoot is.
     */
    private void updateRootVisibility() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && showRoot) {
            mRootLayout.setVisibility(View.VISIBLE);
            mRootSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            mRootLayout.setVisibility(View.GONE);
            mRootSwitchLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_logout)
    public void logout() {
        if (ClickUtil.isFastClick()){
            return;
        }
        mPresenter.logout();
    }

    @Override
    public void onClick(View v) {

        if (ClickUtil.isFastClick()) {
            return;
        }
        // The root switch is exempt, so it still toggles and saves while offline.
        if (!NetworkUtil2.isNetworkConnected(this) && !v.equals(mCbRootSwitch)) {
            showToast(getString(R.string.net_err));
            return;
        }

        if (v.equals(mCbSelectionSwitch)) {
            // 智能线路
            showSelectionDialog();
        } else if (v.equals(mDistrictService)) {
            // 选择线路
            if (!UserUtils.isAutoSelectIdc()) {
                // Manual line choice opens only when auto-select is off. In auto mode the tap does
                // nothing, and refreshSelectionState hides the arrow to match.
                TestServerActivity.launchWithResId(getContext(), "");
                ObtarenAgent.track(getContext(), "setting_manual_selection");
            }

        } else if (v.equals(mRegularShutdown)) {
            // 定时关机
            String phone = SharedPrefs.getValue(getContext(), "UserPhoneNum", "");
            TimedShutDownAcitivty.start(this);
            // Capacity 1 because the event carries a single property.
            Map<String, Object> map = new HashMap<>(1);
            map.put("timed_shutdown_event_position", "1");
            ObtarenAgent.track(getContext(), "setting_timed_shutdown", map);
        } else if (v.equals(mCbRootSwitch)) {
            // 云手机是否支持root开关
            onRootSwitchClicked();
        } else if (v.equals(mHowToRoot)) {
            // 如何使用root开关
            WebViewActivity.openWebViewByType(this, null, "http://www.forum.example/forum-115-1.html");
        } else if (v.equals(mDiyVkeyboard)) {
            // 自定义键位
            startActivity(new Intent(this, VKeyboardActivity.class));
            ObtarenAgent.track(getContext(), "setting_diykeyboard");
        } else if (v.equals(mNotificationManager)) {
            // 通知栏管理
            startActivity(new Intent(this, NotificationManagerActivity.class));
        }
    }

    /**
     * Losing the connection only shows a toast. A new connection re-reads local state, but the
     * server settings are loaded again only in onResume.
     */
    @Override
    public void onNetChangeListener(int networkType) {
        if (!NetworkUtil2.isNetworkConnected(this)) {
            showToast(getString(R.string.net_err));
            return;
        }

        refreshSettings();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Runs on every return to the screen, so the server's line mode and root visibility
            // are fetched again.
            mPresenter.loadUserSettings(SharedPrefs.getValue(this, "UserPhoneNum", ""));
        }
        // Copies the stored safety-code state into a static field on SafetyCodeActivity, with 1
        // when nothing is stored.
        SafetyCodeActivity.safetyCodeState = SharedPrefs
                .getValue(this, "key_safety_code_state", 1);
    }

    /**
     * Called by the presenter after a successful logout. finish() closes this screen once the
     * login screen has been started.
     */
    @Override
    public void navigateToQuickLogin() {
        QuickLoginActivity.start(mContext, 1);
        finish();

    }

    /**
     * report is true only from the presenter after a confirmed mode change. The event then records
     * "1" for auto and "0" for manual. The open arrow is shown only in manual mode, where the line
     * row can be tapped.
     */
    @Override
    public void refreshSelectionState(boolean report) {
        mCbSelectionSwitch.setChecked(UserUtils.isAutoSelectIdc());
        if (UserUtils.isAutoSelectIdc()) {
            mDistrictService.setTip(getString(R.string.auto));
            mDistrictService.setOpenImgVisibility(View.GONE);
            if (report) trackSpeedTestSwitch("1");
        } else {
            mDistrictService.setTip(getString(R.string.unAuto));
            mDistrictService.setOpenImgVisibility(View.VISIBLE);
            if (report) trackSpeedTestSwitch("0");
        }
    }

    @Override
    public void setRootSwitchShown(boolean shown) {
        showRoot = shown;
        updateRootVisibility();
    }

    private void trackSpeedTestSwitch(String way) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("setting_speedtest_switch_action", way);
        ObtarenAgent.track(this, "setting_speedtest_switch", map);
    }

    /**
     * The only writer of rootEnabled after startup. It uses the same key that readRootState reads.
     */
    private void saveRootState(boolean state) {
        rootEnabled = state;
        SPController.getInstance().setBooleanValue("key_whether_the_device_is_root", state);
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }
}
