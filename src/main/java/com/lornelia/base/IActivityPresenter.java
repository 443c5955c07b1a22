/*
 * Declares the lifecycle callbacks an activity forwards to its presenter, plus hooks for showing
 * messages and a call to release resources.
 */
package com.lornelia.base;

import android.os.Bundle;

/**
 * The presenter an activity drives through its lifecycle.
 */
public interface IActivityPresenter {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onStop();

    void onDestory();

    void showPrompt(String msg);

    void showToast(String msg);

    void showDevToast(String message);

    void releaseResouse();
}
