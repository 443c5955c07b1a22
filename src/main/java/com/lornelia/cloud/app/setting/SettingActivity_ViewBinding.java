/*
 * ButterKnife binding for SettingActivity. The constructor finds each required view by id in the
 * given root, stores it in the activity's field, and attaches debouncing click listeners that call
 * the activity's @OnClick methods. Views that carry such a listener are also kept here so unbind
 * can detach them. unbind clears all of this and may run only once. Views the activity wires
 * itself in initViews are only assigned here and get no listener.
 */
package com.lornelia.cloud.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.SimpleItemView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private SettingActivity target;

    /**
     * Kept only so unbind can remove the listeners attached in the constructor.
     */
    private View viewAccountSafe;
    private View viewAboutUs;
    private View viewPermissionManage;
    private View viewTeenagerMode;
    private View viewLogout;

    /**
     * Uses the window's decor view as the root, so the lookups search the whole activity layout.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a click method, or only a method.
        View view;
        // The string names the field for the error raised when the id is missing or has the wrong
        // type.
        target.mTargetView = Utils.findRequiredViewAsType(source, R.id.settingAct_target_view, "field 'mTargetView'", LinearLayout.class);
        target.mRegularShutdown = Utils.findRequiredViewAsType(source, R.id.settingAct_regular_shutdown, "field 'mRegularShutdown'", SimpleItemView.class);
        target.mCbRootSwitch = Utils.findRequiredViewAsType(source, R.id.settingAct_root_switch_checkBox, "field 'mCbRootSwitch'", CheckBox.class);
        target.mDistrictService = Utils.findRequiredViewAsType(source, R.id.settingAct_district_service, "field 'mDistrictService'", SimpleItemView.class);
        target.mCbSelectionSwitch = Utils.findRequiredViewAsType(source, R.id.settingAct_intelligent_selection_checkBox, "field 'mCbSelectionSwitch'", CheckBox.class);
        target.mRootSwitchLayout = Utils.findRequiredViewAsType(source, R.id.settingAct_root_switch, "field 'mRootSwitchLayout'", LinearLayout.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_hint_layout, "field 'mRootLayout'", LinearLayout.class);
        target.mHowToRoot = Utils.findRequiredViewAsType(source, R.id.settingAct_howToRoot, "field 'mHowToRoot'", TextView.class);
        target.mDiyVkeyboard = Utils.findRequiredViewAsType(source, R.id.settingAct_diy_vkeyboard, "field 'mDiyVkeyboard'", SimpleItemView.class);
        // Looked up once and used for both the field and the click method. The description lists
        // both so an error names each.
        view = Utils.findRequiredView(source, R.id.siv_account_safe, "field 'mSivAccountSafe' and method 'enterAccountSafeAct'");
        target.mSivAccountSafe = Utils.castView(view, R.id.siv_account_safe, "field 'mSivAccountSafe'", SimpleItemView.class);
        this.viewAccountSafe = view;
        // The debouncing listener filters rapid repeat clicks before enterAccountSafeAct runs.
        // That method adds its own ClickUtil check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterAccountSafeAct();
            }
        });
        view = Utils.findRequiredView(source, R.id.siv_about_us, "field 'mSivAboutUs' and method 'enterAboutUsAct'");
        target.mSivAboutUs = Utils.castView(view, R.id.siv_about_us, "field 'mSivAboutUs'", SimpleItemView.class);
        this.viewAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterAboutUsAct();
            }
        });
        target.mNotificationManager = Utils.findRequiredViewAsType(source, R.id.settingAct_notification_manager, "field 'mNotificationManager'", SimpleItemView.class);
        // This id has no field, only a method. The view is kept solely in viewPermissionManage so
        // its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.siv_permission_manage, "method 'enterPermissionManageAct'");
        viewPermissionManage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterPermissionManageAct();
            }
        });
        // Also method-only. The click reaches enterTeenagerModeWeb through the debouncing
        // listener.
        view = Utils.findRequiredView(source, R.id.siv_teenager_mode, "method 'enterTeenagerModeWeb'");
        viewTeenagerMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterTeenagerModeWeb();
            }
        });
        // Logout tap; the activity's logout then applies ClickUtil before calling the presenter.
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'logout'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind, or one after the binding was cleared, fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work so the check above catches any repeat call.
        this.target = null;

        // Drops the activity's references to its views so they can be released.
        target.mTargetView = null;
        target.mRegularShutdown = null;
        target.mCbRootSwitch = null;
        target.mDistrictService = null;
        target.mCbSelectionSwitch = null;
        target.mRootSwitchLayout = null;
        target.mRootLayout = null;
        target.mHowToRoot = null;
        target.mDiyVkeyboard = null;
        target.mSivAccountSafe = null;
        target.mSivAboutUs = null;
        target.mNotificationManager = null;

        // Detaches each click listener, because those listeners hold the activity through target.
        viewAccountSafe.setOnClickListener(null);
        viewAccountSafe = null;
        viewAboutUs.setOnClickListener(null);
        viewAboutUs = null;
        viewPermissionManage.setOnClickListener(null);
        viewPermissionManage = null;
        viewTeenagerMode.setOnClickListener(null);
        viewTeenagerMode = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
    }
}
