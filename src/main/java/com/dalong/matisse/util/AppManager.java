package com.dalong.matisse.util;

import android.app.Activity;

/**
 * The app's activities as a whole: which one is on top, whether any is visible, closing them all. Reads the stack
 * that {@link ActivityCallbackManager} keeps.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return ActivityCallbackManager.getInstance().getTopActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public boolean isAppInBackground() {
        return ActivityCallbackManager.getInstance().isAppInBackground();
    }

    public void finishAllActivity() {
        ActivityCallbackManager.getInstance().finishAll();
    }
}
