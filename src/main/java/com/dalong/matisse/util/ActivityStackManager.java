package com.dalong.matisse.util;

import android.app.Activity;

/**
 * Closes open activities of one kind, found in the stack that {@link ActivityCallbackManager} keeps.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : ActivityCallbackManager.getInstance().getActivities()) {
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * @param simpleName the activity class's simple name, e.g. "NewWaitActivity"
     */
    public void finishActivity(String simpleName) {
        for (Activity activity : ActivityCallbackManager.getInstance().getActivities()) {
            if (activity.getClass().getSimpleName().equals(simpleName) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
