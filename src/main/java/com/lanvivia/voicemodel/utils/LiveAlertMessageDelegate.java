/*
 * Keeps one static instance, which each prepare replaces and onDestroy clears. The activity is
 * held weakly, so this instance does not keep a finished room screen alive.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Whether live-room alerts (shown over other apps during a stream) are on, for the live room that
 * prepared it.
 */
public class LiveAlertMessageDelegate {
    private static LiveAlertMessageDelegate instance;
    private final WeakReference<Activity> activity;
    private boolean alertEnabled;

    private LiveAlertMessageDelegate(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static void prepare(Activity activity) {
        instance = new LiveAlertMessageDelegate(activity);
    }

    public static LiveAlertMessageDelegate getInstance() {
        // Called before prepare, this creates an instance with no activity, on which enableAlert
        // always stores false until prepare replaces it.
        if (instance == null) instance = new LiveAlertMessageDelegate(null);
        return instance;
    }

    public static void resetAlertStatus() {
        if (instance != null) instance.alertEnabled = false;
    }

    public static void onDestroy() {
        instance = null;
    }

    public void enableAlert(boolean enabled) {
        // Asking for true still stores false once the activity has been collected.
        this.alertEnabled = enabled && activity.get() != null;
    }

    public boolean isAlertEnabled() {
        return alertEnabled;
    }
}
