/*
 * Base for per-activity listeners: holds the activity fixed at construction, which
 * ActivityStackHolder matches by identity, and has empty defaults so subclasses override only the
 * events they need.
 */
package com.lornelia.cloud.core.lifecycle.activity.callback;

import android.app.Activity;

/**
 * Hears the start, stop and destruction of one activity (ActivityStackHolder.addCallback).
 */
public abstract class ActivityCallback {
    private final Activity activity;

    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroyed(Activity context, Activity stackContext) {
    }
}
