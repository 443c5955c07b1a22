/*
 * Panel with a return button and a switch for the automatic keyboard. A user toggle calls
 * onAutoKeyboardToggle and is tracked under code "119". setFrom stores the tracking source and
 * sets the switch from the saved "key_enable_auto_wrodkeyboard" value, which defaults to on.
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

public class SmartKeyboardSwitchView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private FloatMenuListener2 menuListener;
    private View returnButton;
    private Switch keyboardSwitch;

    private SettingMenuListener settingMenuListener;
    private String mFrom;

    public SmartKeyboardSwitchView(Context context, FloatMenuListener2 menuListener) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_smartkeyboard, this, true);

        returnButton = this.findViewById(R.id.btn_return);
        keyboardSwitch = this.findViewById(R.id.dl_switch);

        returnButton.setOnClickListener(this);
        keyboardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked in setFrom also fires this callback, but isPressed is false then.
                // Restoring the saved value therefore neither calls the listener nor records a
                // tracking event.
                if (!buttonView.isPressed())
                    return;
                // settingMenuListener is used without a null check, so it must be set before the
                // user can toggle.
                settingMenuListener.onAutoKeyboardToggle(isChecked);
                TrackUtil.trackControlPannel(mFrom, isChecked ? getResources().getString(R.string.dl_menu_statistics_open) : getResources().getString(R.string.dl_menu_statistics_close), "119");
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            menuListener.onPanelBack();
        }
    }

    /**
     * This view never writes the key, so the switch shows the stored value only as of the last
     * setFrom call.
     */
    public void setFrom(String from) {
        mFrom = from;
        keyboardSwitch.setChecked(SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true));
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}
