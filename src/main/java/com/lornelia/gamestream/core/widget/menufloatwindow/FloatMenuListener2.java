package com.lornelia.gamestream.core.widget.menufloatwindow;

/**
 * Requests from the menu pages and panels: open a sub panel, go back from it or close it, and the
 * session time shown in the bottom bar.
 */
public interface FloatMenuListener2 {

    void onPointModeClick();

    void onShareClick();

    void onSmartKeyboardClick();

    /**
     * Opens the real-time monitor panel.
     */
    void onLiveSettingsClick();

    /**
     * Opens the press-vibration panel.
     */
    void onGyroMenuClick();

    void onTouchLeftRightClick();

    void onPictureQualityClick();

    void onFullscreenDisplayClick();

    void onMouseSpeedClick();

    void onVoiceBlackClick();

    void onGameRecoveryClick();

    void onBodyFeelSensitivityClick();

    void onGyroscopeModeClick();

    /**
     * Opens the frame-scale panel.
     */
    void onSensitivityMenuClick();

    void onMsgTipClose();

    void onPanelBack();

    void onPanelClose();

    void onOnlineDurationChanged(String msg);

    /**
     * timeGap 1 hides the pack-time and add-time buttons, 2 shows pack time, 3 shows add time.
     */
    void onPackInfoChanged(boolean isDiscount, int timeGap);
}
