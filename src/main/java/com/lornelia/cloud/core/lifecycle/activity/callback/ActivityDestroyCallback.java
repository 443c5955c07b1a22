package com.lornelia.cloud.core.lifecycle.activity.callback;

import android.app.Activity;

/**
 * Runs once when its activity is destroyed (ActivityStackHolder.register).
 */
public abstract class ActivityDestroyCallback extends ActivityCallback {

    public ActivityDestroyCallback(Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onActivityDestroyed(Activity context, Activity stackContext);
}
