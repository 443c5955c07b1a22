/*
 * Builds the press-vibration page of the float menu by inflating a switch and a return button into
 * this layout. A user press on the switch sends the new state to the SettingMenuListener and logs
 * it with the source and code 114. The return button asks the float-menu listener to go back one
 * panel. setFrom supplies the source used in that log and loads the switch state, and
 * setOnSettingMenuListener has to be called before the switch can be pressed, since the press
 * handler calls the listener without a null check.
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
 * Press-vibration switch page. Its checked state is loaded from preferences in setFrom.
 */
public class GyroMenuView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private FloatMenuListener2 menuListener;
    private SettingMenuListener settingMenuListener;
    private Switch vibrateSwitch;
    private String mFrom;

    public GyroMenuView(Context context, FloatMenuListener2 menuListener) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_pressvibration, this, true);
        findViewById(R.id.btn_return).setOnClickListener(this);
        vibrateSwitch = findViewById(R.id.dl_switch);
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked in setFrom also fires this callback; letting only real presses
                // through means loading the stored state never re-sends the setting or logs it.
                if (!buttonView.isPressed())
                    return;
                settingMenuListener.onVibrateToggle(isChecked);
                TrackUtil.trackControlPannel(mFrom, isChecked ? getResources().getString(R.string.dl_menu_statistics_open) : getResources().getString(R.string.dl_menu_statistics_close), "114");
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
        // The switch is off when nothing has been stored under this key.
        vibrateSwitch.setChecked(SPController.getInstance().getBooleanValue("key_enable_vibrate", false));
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}
