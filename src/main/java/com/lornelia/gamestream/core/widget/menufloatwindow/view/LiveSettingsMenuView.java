/*
 * Builds the real-time monitor page of the float menu by inflating a switch and a return button
 * into this layout. A user press on the switch sends the new state to the SettingMenuListener's
 * monitor toggle and logs it with the source and code 107. The return button asks the float-menu
 * listener to go back one panel. setFrom gives the source used in that log and loads the switch
 * state, and the SettingMenuListener must be set before the switch is pressed, because the press
 * handler calls it without a null check.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * Real-time monitor switch page. Its checked state is loaded from preferences in setFrom.
 */
public class LiveSettingsMenuView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private FloatMenuListener2 menuListener;
    private SettingMenuListener settingMenuListener;
    private Switch monitorSwitch;
    private String mFrom;

    public LiveSettingsMenuView(Context context, FloatMenuListener2 menuListener) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_realtimemonitor, this, true);
        findViewById(R.id.btn_return).setOnClickListener(this);
        monitorSwitch = findViewById(R.id.dl_switch);
        monitorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked in setFrom fires this callback too; this check lets only real presses
                // through, so showing the stored state neither toggles monitoring again nor logs
                // it.
                if (!buttonView.isPressed())
                    return;
                settingMenuListener.onMonitorToggle(isChecked);
                TrackUtil.trackControlPannel(mFrom, isChecked ? getResources().getString(R.string.dl_menu_statistics_open) : getResources().getString(R.string.dl_menu_statistics_close), "107");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_return) {
            menuListener.onPanelBack();
        }
    }

    public void setFrom(String from) {
        mFrom = from;
        // The monitor switch is off when this key has never been stored.
        monitorSwitch.setChecked(SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false));
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}
