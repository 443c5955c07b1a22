package com.lornelia.gamestream.core.widget.settingmenu;

import android.view.View;

import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;

/**
 * What the stream screen does for the float menu, the setting layout and the live float window.
 * GameStreamActPresenter implements it.
 */
public interface SettingMenuListener {

    void onMonitorToggle(boolean open);

    /**
     * v is the switch that shows the state; the listener sets it back when permission is missing.
     */
    void onVoiceToggle(boolean open, View v);

    void onVibrateToggle(boolean open);

    void onAutoKeyboardToggle(boolean open);

    void onTouchLrToggle(boolean open);

    /**
     * open true selects mouse mode, false touch mode.
     */
    void onTouchModeToggle(boolean open);

    void onStretchToggle(boolean open);

    void onFullScreenToggle(boolean open);

    /**
     * Mode 1 turns the gyroscope off; 2 and 3 are its two modes. Stored under "key_gyroscope_mode".
     */
    void setGyroscopeMode(int mode);

    void onHideKeyboard();

    void onLaunchMenu();

    void onExit(boolean isSafe);

    void onQuit();

    void onRepairOrReturn();

    void onShare(String channel);

    void onRecharge();

    /**
     * The value the logout flow reports as the delay.
     */
    int getMenuType();

    void onAltTab(boolean isPress, boolean isTab);

    void onCloseWindow();

    void onPaste();

    void onCopy();

    void onSelectAll();

    void onShowWordKeyboard();

    void onSpeedChanged(int speed);

    void onKeyboardSelected(String name);

    /**
     * Opens the task manager on the cloud PC.
     */
    void onSpecialKey();

    void onMouseModeSwitch();

    void onMouseSpeedChanged();

    void onFeedback();

    void onBitrateChanged(int bitrateProgress);

    void onRefreshInput();

    void onSensitivityChanged(int percentage);

    /**
     * Called when the float menu has closed; keyboardType is the code given to expandWithIndex,
     * or -100 when none was given.
     */
    void onKeyboardMenu(int keyboardType);

    void onKeyboardTip(String tip);

    void onLogoutService(int delay, LogoutServiceRes data);
}
