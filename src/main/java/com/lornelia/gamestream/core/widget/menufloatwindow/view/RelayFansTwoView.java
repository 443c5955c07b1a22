/*
 * Second grid of relay menu items, one of which acts as a window switch that stays held. Tapping
 * the window switch calls onAltTab on the setting listener and marks the switch as held. Tapping
 * any other item first releases a held switch and then forwards the click to FloatMenuListener2.
 * Outside code shares the held flag through getIsWindowSwitchHolded and setIsWindowSwitchHolded,
 * and can call releaseWindowSwitch directly.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class RelayFansTwoView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private SimpleItemView smartKeyboardItem, voiceBlackItem, bodyFeelAssistItem, bodyFeelSensitiveItem, mouseSpeedItem, pressVibrationItem, windowSwitchItem;
    private SettingMenuListener settingListener;
    private FloatMenuListener2 menuListener;
    /**
     * Set by the first window-switch tap and cleared by a release. It supplies the first argument
     * of onAltTab and decides whether a release is sent.
     */
    private boolean windowSwitchHolded = false;

    public RelayFansTwoView(Context context, FloatMenuListener2 menuListener2) {
        super(context);
        this.context = context;
        this.menuListener = menuListener2;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_relay_fans2, this, true);
        smartKeyboardItem = findViewById(R.id.smart_keyboard);
        voiceBlackItem = findViewById(R.id.voice_black);
        bodyFeelAssistItem = findViewById(R.id.bodyfeel_assist);
        bodyFeelSensitiveItem = findViewById(R.id.bodyfeel_sensitive);
        mouseSpeedItem = findViewById(R.id.mouse_speed);
        pressVibrationItem = findViewById(R.id.press_vibration);
        windowSwitchItem = findViewById(R.id.window_switch);
        smartKeyboardItem.setOnClickListener(this);
        voiceBlackItem.setOnClickListener(this);
        bodyFeelAssistItem.setOnClickListener(this);
        bodyFeelSensitiveItem.setOnClickListener(this);
        mouseSpeedItem.setOnClickListener(this);
        pressVibrationItem.setOnClickListener(this);
        windowSwitchItem.setOnClickListener(this);
    }

    /**
     * Does nothing unless a setting listener is set and the switch is held. The flag is cleared
     * before onAltTab(false, true) is sent, so a second call sends nothing.
     */
    public void releaseWindowSwitch() {
        if (settingListener != null && windowSwitchHolded) {
            windowSwitchHolded = false;
            settingListener.onAltTab(false, true);
        }
    }

    public boolean getIsWindowSwitchHolded() {
        return windowSwitchHolded;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.smart_keyboard) {
            releaseWindowSwitch();
            menuListener.onSmartKeyboardClick();
        } else if (id == R.id.voice_black) {
            releaseWindowSwitch();
            menuListener.onVoiceBlackClick();
        } else if (id == R.id.bodyfeel_assist) {
            releaseWindowSwitch();
            menuListener.onGyroscopeModeClick();
        } else if (id == R.id.bodyfeel_sensitive) {
            releaseWindowSwitch();
            menuListener.onBodyFeelSensitivityClick();
        } else if (id == R.id.mouse_speed) {
            releaseWindowSwitch();
            menuListener.onMouseSpeedClick();
        } else if (id == R.id.press_vibration) {
            releaseWindowSwitch();
            menuListener.onGyroMenuClick();
        } else if (id == R.id.window_switch) {
            // For example, the first tap sends onAltTab(false, false) and later taps send
            // onAltTab(true, false). A following tap on mouse speed then sends onAltTab(false,
            // true) and only after that onMouseSpeedClick. Unlike releaseWindowSwitch, this branch
            // needs a setting listener to be set.
            settingListener.onAltTab(windowSwitchHolded, false);
            windowSwitchHolded = true;
        }
    }

    /**
     * Changes only the flag and sends no onAltTab call, so the next release or tap works from the
     * new value.
     */
    public void setIsWindowSwitchHolded(boolean windowSwitchHolded) {
        this.windowSwitchHolded = windowSwitchHolded;
    }

    /**
     * Until this is called, releases are skipped and the window-switch item cannot be used.
     */
    public void setOnSettingMenuListener(SettingMenuListener settingListener) {
        this.settingListener = settingListener;
    }
}
