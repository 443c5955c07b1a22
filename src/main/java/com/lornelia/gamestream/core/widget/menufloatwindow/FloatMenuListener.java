package com.lornelia.gamestream.core.widget.menufloatwindow;

/**
 * Bottom-bar and tab actions of the float menu: the five tabs, the page arrows and the buttons
 * that open a panel or hand off to the stream screen.
 */
public interface FloatMenuListener {

    void onHomePageTabClick();

    void onShortcutKeyTabClick();

    void onOperationTabClick();

    void onMenuFrameTabClick();

    void onMenuFunctionTabClick();

    void onPreviousClick();

    void onNextClick();

    void onContinuePlayClick();

    void onLiveClick();

    void onLogoutClick();

    void onRechargeClick();

    void onLeaveClick();
}
