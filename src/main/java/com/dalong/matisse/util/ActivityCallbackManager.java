/*
 * Tracks activities through the Application's lifecycle callbacks, hooked once by the first
 * `register` call. Created activities are added, destroyed ones removed, and start and stop events
 * move a counter. Entries are weak references, so the list never keeps an activity alive; cleared
 * ones are pruned during lookups and skipped in snapshots. `AppManager` and `ActivityStackManager`
 * read the snapshots that `getActivities` returns.
 */
package com.dalong.matisse.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities in the order they were created, and how many of them are started. The first
 * registered activity hooks its Application's lifecycle callbacks, so every later activity is tracked too.
 */
public class ActivityCallbackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * One eager instance shared by `AppManager` and `ActivityStackManager`.
     */
    private static final ActivityCallbackManager INSTANCE = new ActivityCallbackManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Non-null after the first `register`, which keeps the callbacks from being hooked twice and
     * every start from counting double.
     */
    private Application application;
    /**
     * Activities started but not yet stopped; zero or less means the app is in the background.
     */
    private int startedCount;

    private ActivityCallbackManager() {
    }

    public static ActivityCallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        if (application == null) {
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(this);
        }
        // An activity registered by hand and again through `onActivityCreated` is kept once.
        if (indexOf(activity) < 0) {
            activities.add(new WeakReference<>(activity));
        }
    }

    public synchronized void unregister(Activity activity) {
        int index = indexOf(activity);
        if (index >= 0) {
            activities.remove(index);
        }
    }

    /**
     * The open activities, oldest first.
     */
    public synchronized List<Activity> getActivities() {
        // Returns a copy, so callers can iterate it and finish activities without holding the
        // lock.
        List<Activity> list = new ArrayList<>();
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null) {
                list.add(activity);
            }
        }
        return list;
    }

    public List<Activity> getActivityList() {
        return getActivities();
    }

    /**
     * The most recently created open activity, or null.
     */
    public Activity getTopActivity() {
        List<Activity> list = getActivities();
        // The list keeps registration order, so the last live entry is the newest activity.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public synchronized boolean isAppInBackground() {
        // For example, two starts and one stop leave 1, so the app counts as in the foreground.
        return startedCount <= 0;
    }

    public void finishAll() {
        // Finishes from a snapshot outside the lock; the later `onActivityDestroyed` calls find
        // nothing to remove once the list is cleared.
        for (Activity activity : getActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        synchronized (this) {
            activities.clear();
        }
    }

    public void finishAllActivities() {
        finishAll();
    }

    /**
     * Only called from synchronized methods, since it removes cleared entries while scanning.
     */
    private int indexOf(Activity activity) {
        for (int i = 0; i < activities.size(); i++) {
            Activity a = activities.get(i).get();
            if (a == null) {
                // Steps back so the element that shifted into this slot is checked. With [A,
                // cleared, B], searching for B removes index 1 and finds B there.
                activities.remove(i--);
            } else if (a == activity) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        register(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // Matched by `onActivityStopped`, which clamps the count at zero.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // an activity started before the callbacks were hooked was never counted
        startedCount = Math.max(0, startedCount - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destruction drops the activity from the list; activities that are never destroyed
        // through this path are pruned once their reference clears.
        unregister(activity);
    }
}
