package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract;

/**
 * Lifetime of a keyboard presenter: onCreate before use, onDestroy when its view goes away.
 */
public interface KeyboardPresenter {
    void onCreate();

    void onDestroy();
}
