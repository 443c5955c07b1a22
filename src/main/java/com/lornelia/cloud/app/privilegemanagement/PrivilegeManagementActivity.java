/*
 * Lists three runtime permissions (phone state, storage write and microphone), each with a granted
 * or denied label. Each row opens this app's system details screen. The labels are read again in
 * onResume, so changes made there appear on return.
 */
package com.lornelia.cloud.app.privilegemanagement;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;

/**
 * 权限管理：app 用到的权限是否已授予，点击进入系统的应用设置修改
 */
public class PrivilegeManagementActivity extends BaseAcitivity {
    /**
     * PERMISSIONS and STATE_VIEWS are parallel: the result for index i is written to
     * STATE_VIEWS[i]. A new permission needs an entry in both, and a row in ROWS to make it
     * clickable.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private static final int[] STATE_VIEWS = {R.id.privilege_id_phone_state, R.id.privilege_id_storage_state,
            R.id.privilege_id_microphone_state};
    private static final int[] ROWS = {R.id.privilege_id_phone, R.id.privilege_id_storage, R.id.privilege_id_microphone};

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivilegeManagementActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privilege_management;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package URI built from this app's package name opens this app's own
                    // settings page rather than a general list.
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                }
            });
        }
    }

    /** 从系统设置回来时刷新 */
    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            // The check is repeated on each resume instead of being cached, because the user may
            // change a permission in settings while this screen is paused.
            boolean granted = ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) == PackageManager.PERMISSION_GRANTED;
            ((TextView) findViewById(STATE_VIEWS[i])).setText(granted ? R.string.privilege_granted : R.string.privilege_denied);
        }
    }
}
