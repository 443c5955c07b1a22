package com.lanvivia.voicemodel.component.lifecycle.callback;

/**
 * Told when the app as a whole goes to the foreground (its first screen starts) or to the
 * background (its last started screen stops).
 */
public interface OnAppStatusChangedCallback {

    void onForeground();

    void onBackground();
}
