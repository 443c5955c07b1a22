/*
 * Builds the frame-scale page of the float menu by inflating a switch and a return button into
 * this layout. Unlike the vibration and monitor pages, a user press here applies the setting
 * itself, writing both the preference and the shared static flag, and then logs the change with
 * the source and code 127. The return button asks the float-menu listener to go back one panel.
 * setFrom gives the source for that log and sets the switch to the state currently in use.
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
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * Frame-scale switch page. The choice is stored under "key_frame_scale" and applied to
 * ConstantData.IS_ENABLE_FRAME_SCALE, which FloatMenuLayout.init loads at start.
 */
public class SensitivityMenuView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private FloatMenuListener2 menuListener;
    private SettingMenuListener settingMenuListener;
    private Switch scaleSwitch;
    private String mFrom;

    public SensitivityMenuView(Context context, FloatMenuListener2 menuListener) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_framescale, this, true);
        findViewById(R.id.btn_return).setOnClickListener(this);
        scaleSwitch = findViewById(R.id.dl_switch);
        scaleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setFrom's setChecked call also reaches this callback; only a real press goes on,
                // so opening the page does not rewrite the setting or log a change.
                if (!buttonView.isPressed())
                    return;
                SPController.getInstance().setBooleanValue("key_frame_scale", isChecked);
                // The static flag changes the running session at once, while the preference
                // written just above is what keeps the choice for later.
                ConstantData.IS_ENABLE_FRAME_SCALE = isChecked;
                TrackUtil.trackControlPannel(mFrom, isChecked ? getResources().getString(R.string.dl_menu_statistics_open) : getResources().getString(R.string.dl_menu_statistics_close), "127");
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
        // The state comes from the static flag rather than the preference, so the switch shows
        // what the session is using right now.
        scaleSwitch.setChecked(ConstantData.IS_ENABLE_FRAME_SCALE);
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}
