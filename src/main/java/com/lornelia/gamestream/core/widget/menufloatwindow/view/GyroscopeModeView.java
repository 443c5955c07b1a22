/*
 * Panel with a return button and three radio buttons that choose the gyroscope mode. A mode click
 * forwards the matching SensorHandler mode to the SettingMenuListener and records a tracking event
 * with code "117"; the return button calls onPanelBack. setFrom stores the tracking source and
 * checks the button that matches the mode saved under "key_gyroscope_mode". This view reads that
 * key but never writes it.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.stream.session.SensorHandler;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class GyroscopeModeView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private FloatMenuListener2 menuListener;
    private SettingMenuListener settingMenuListener;
    private View returnButton;
    private RadioButton modeOneButton;
    private RadioButton modeTwoButton;
    private RadioButton modeThreeButton;
    private String mFrom;

    public GyroscopeModeView(Context context, FloatMenuListener2 menuListener) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_bodyfeelassist, this, true);

        returnButton = this.findViewById(R.id.btn_return);
        // The mode buttons are looked up inside the R.id.modes container rather than from this
        // view's root.
        modeOneButton = findViewById(R.id.modes).findViewById(R.id.mode1);
        modeTwoButton = findViewById(R.id.modes).findViewById(R.id.mode2);
        modeThreeButton = findViewById(R.id.modes).findViewById(R.id.mode3);

        returnButton.setOnClickListener(this);
        modeOneButton.setOnClickListener(this);
        modeTwoButton.setOnClickListener(this);
        modeThreeButton.setOnClickListener(this);
    }

    /**
     * setOnSettingMenuListener must be called before a mode is clicked, since the listener is used
     * without a null check. The tracking label is the localized mode name, and mFrom is null if
     * setFrom was never called.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            menuListener.onPanelBack();
        } else if (id == R.id.mode1) {
            settingMenuListener.setGyroscopeMode(SensorHandler.MODE_OFF);
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mode_close), "117");
        } else if (id == R.id.mode2) {
            settingMenuListener.setGyroscopeMode(SensorHandler.MODE_MOUSE);
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mode_one), "117");
        } else if (id == R.id.mode3) {
            settingMenuListener.setGyroscopeMode(SensorHandler.MODE_RIGHT_STICK);
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_mode_two), "117");
        }
    }

    public void setFrom(String from) {
        mFrom = from;
        restoreMode();
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;

    }


    /**
     * Falls back to MODE_OFF when nothing is stored. A stored value that matches none of the three
     * modes leaves every button's checked state unchanged.
     */
    private void restoreMode() {
        int mode = SPController.getInstance().getIntValue("key_gyroscope_mode", SensorHandler.MODE_OFF);
        if (mode == SensorHandler.MODE_OFF) {
            modeOneButton.setChecked(true);
        } else if (mode == SensorHandler.MODE_MOUSE) {
            modeTwoButton.setChecked(true);
        } else if (mode == SensorHandler.MODE_RIGHT_STICK) {
            modeThreeButton.setChecked(true);
        }
    }

}
