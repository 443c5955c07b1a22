/*
 * Screen for two notification preferences, each shown as a checkbox, plus a row that opens the
 * system notification settings. Each checkbox change is written to NotificationSettings by the
 * listeners set in initEvent. Because setChecked fires those same listeners whenever the state
 * changes, every programmatic check or uncheck below is also stored. onResume reads the stored
 * flags and then forces both boxes off while the system notification permission is off. A tap on a
 * box while the permission is off shows a dialog that offers to open the settings, and the box is
 * unchecked.
 */
package com.lornelia.cloud.app.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.NotificationPermissionUtil;
import com.lornelia.cloud.util.NotificationSettings;
import com.lornelia.dlbaselib.dialog.ConfirmDialogBuilder;

/**
 * <p>通知栏管理
 */
public class NotificationManagerActivity extends BaseAcitivity {
    @BindView(R.id.tv_close_open)
    TextView tvCloseOpen;
    @BindView(R.id.cb_activity)
    CheckBox cbActivity;
    @BindView(R.id.cb_game_notification)
    CheckBox cbGameNotification;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manager;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {
        // Fires on user taps and also on setChecked calls from onResume and
        // promptNotificationPermission, so those calls persist their value too.
        cbActivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NotificationSettings.setPushEnabled(mContext, isChecked);
            }
        });
        cbGameNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NotificationSettings.setServiceEnabled(isChecked);
            }
        });
    }

    /**
     * Reads state back each time the screen returns, which also picks up a permission the user
     * changed in system settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The stored flags can only turn boxes on here; a stored false leaves the box as it was.
        if (NotificationSettings.isPushEnabled()){
            cbActivity.setChecked(true);
        }
        if (NotificationSettings.isServiceEnabled()){
            cbGameNotification.setChecked(true);
        }
        // "去关闭" labels the row when the permission is on, and "去开启" when it is off.
        tvCloseOpen.setText(NotificationPermissionUtil.isNotificationEnabled(this) ? "去关闭" : "去开启");
        // Applied after the stored flags, so a missing permission wins. Unchecking through the
        // listeners also saves both flags as false.
        if (!NotificationPermissionUtil.isNotificationEnabled(this)){
            cbActivity.setChecked(false);
            cbGameNotification.setChecked(false);
        }
    }

    /**
     * The checkbox ids come here after CompoundButton has already toggled the box and its change
     * listener has stored the new state.
     */
    @OnClick({R.id.rl_sj_notification, R.id.cb_activity, R.id.cb_game_notification})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_sj_notification:
                NotificationPermissionUtil.openNotificationSetting(this);
                break;
            case R.id.cb_activity:
                promptNotificationPermission(cbActivity);
                break;
            case R.id.cb_game_notification:
                promptNotificationPermission(cbGameNotification);
                break;
        }
    }

    /**
     * Does nothing while the permission is on. Otherwise it shows the dialog and undoes the tap on
     * this box.
     */
    private void promptNotificationPermission(CheckBox checkBox) {
        if (!NotificationPermissionUtil.isNotificationEnabled(this)) {
            ConfirmDialogBuilder.create(this)
                    .setCancelText("取消")
                    .setConfirmText("去开启")
                    .setTitle("通知栏权限")
                    .setMessage("通知栏权限已关闭，无法接收消息。是否前往开启？")
                    .setListener(new ConfirmDialogBuilder.ConfirmListener() {
                        @Override
                        public void onResult(int result) {
                            // 1 为“去开启”按钮
                            if (1 == result) {
                                NotificationPermissionUtil.openNotificationSetting(mContext);
                            }
                        }
                    }).show();
            // Runs right after show() without waiting for the user's answer. It reverts the toggle
            // from the tap, and the change listener then stores false.
            checkBox.setChecked(false);
        }

    }
}
