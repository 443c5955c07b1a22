/*
 * Declares, without any body, the calls a stream screen implementation must answer. They cover
 * short messages and tips with their display times, the connect-loading and reconnection layers,
 * and the floating and setting menus. They also cover the monitor readouts of latency, bandwidth
 * and frame rate, mouse and pointer modes, the text and virtual keyboards, and the user's
 * identity. Every method returns void, so a caller gets no result back from any of them, and an
 * implementing class has to supply all of them.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

/**
 * The stream screen as its presenter, dialogs and keyboard helpers drive it.
 */
public interface IGamesView {

    void showToast(String content);

    void showTimedToast(String content, int times);

    void showXToast(String content);

    void showGameToast(String msg, int seconds);

    void showRadioToast(String msg);

    void showKeyboardToast(String msg, int showTimes);

    void showKeyboardTip(int what, String msg);

    void showSessionTip(String msg);

    void showDevelopInfo(String msg);

    void showTimedMessage(int type, int delayMillis);

    void showAd(AdBean adData);

    void showConnectLoading();

    void hideConnectLoading();

    void showReconnectionLayer(boolean show);

    void showReconnectionCount(int reconnectionCount);

    /**
     * Closes the open setting menu, so that the stream is back in front.
     */
    void showSettingMenu();

    void expandFloatMenu();

    void showFloatMenu(int identity);

    void setMenuType(int type);

    void setMonitorVisible(boolean visible);

    /**
     * Each monitor call carries the text to show and a separate int level, so a readout and its
     * level always arrive together in one call.
     */
    void showMonitorLatency(String latency, int level);

    void showMonitorBandwidth(String bandwidth, int level);

    void showMonitorFps(String fps, int level);

    void setNetDelay(int netDelay);

    void resetNetworkSpeed();

    void setLeftMouseMode(boolean isLeftMouseMode, boolean touchLr);

    void showMouseModeLayer();

    void captureStreamPointer();

    void showWordKeyboard(boolean open, String gamePlayType);

    void showVirtualKeyboardPanel();

    void showVirtualKeyboard(int from, KeyboardInfo selectedKeyboard, KeysInfo keys, String gamePlayType, boolean isClear);

    void updateUserIdentify(int identify);
}
