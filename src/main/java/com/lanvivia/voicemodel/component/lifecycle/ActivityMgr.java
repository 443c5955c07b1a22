/*
 * One lifecycle callback object, registered on a single Application at a time, feeds both the
 * screen stack and the started counter. ActivityCallbackAdapter listeners get start and destroy
 * events, while OnAppStatusChangedCallback listeners only hear foreground and background changes.
 * Status callbacks live in a map guarded by this object's monitor, and are copied out before being
 * called.
 */
package com.lanvivia.voicemodel.component.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.lifecycle.callback.ActivityCallbackAdapter;
import com.lanvivia.voicemodel.component.lifecycle.callback.OnAppStatusChangedCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the stack of live screens in the order they were created (the last one is on top),
 * counts the started ones to tell foreground from background, and hands the screen events on to
 * registered listeners. It watches the Application given to init, or App.get() on first use.
 */
public enum ActivityMgr {
    INST;

    /**
     * Copy-on-write lists let finishActivity and the event loops iterate while destroy callbacks
     * remove entries, without a ConcurrentModificationException.
     */
    private final List<Activity> stashList = new CopyOnWriteArrayList<>();
    private final List<ActivityCallbackAdapter> activityEvents = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the caller's string: registering the same key again replaces the earlier callback,
     * and callbacks run in insertion order.
     */
    private final Map<String, OnAppStatusChangedCallback> statusCallbacks = new LinkedHashMap<>();
    private Application application;
    /**
     * Number of screens started and not yet stopped. background begins true, so the very first
     * start reports onForeground.
     */
    private int startedCount;
    private boolean background = true;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Removing before adding keeps each instance in the list once, always at the top.
            stashList.remove(activity);
            stashList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // Only the step from zero to one counts: screen A starting (count 1) reports
            // foreground; B starting on top (count 2) reports nothing.
            if (startedCount == 1 && background) {
                background = false;
                for (OnAppStatusChangedCallback callback : statusCallbackList()) {
                    callback.onForeground();
                }
            }
            for (ActivityCallbackAdapter event : activityEvents) {
                event.onActivityStart(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Never goes below zero, even for a stop whose start was not counted, such as a screen
            // already started before init registered this callback.
            if (startedCount > 0) startedCount--;
            // A screen stopped for a configuration change is about to be recreated and started
            // again. Skipping it avoids a background then foreground pair.
            if (startedCount == 0 && !activity.isChangingConfigurations() && !background) {
                background = true;
                for (OnAppStatusChangedCallback callback : statusCallbackList()) {
                    callback.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            stashList.remove(activity);
            // Read after the removal, so listeners get the screen that is now on top.
            Activity last = getLastActivity();
            for (ActivityCallbackAdapter event : activityEvents) {
                event.onActivityDestroyed(activity, last);
            }
        }
    };

    /**
     * Runs on first use of INST; if App.get() is null then, nothing is watched until init is
     * called.
     */
    ActivityMgr() {
        Application app = App.get();
        if (app != null) init(app);
    }

    /**
     * Starts watching the screens of the application; a second call with the same one does nothing.
     */
    public synchronized void init(Application app) {
        if (app == null || app == application) return;
        // Moving to another Application unregisters from the old one first, so events are never
        // received twice.
        if (application != null) application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application = app;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private synchronized List<OnAppStatusChangedCallback> statusCallbackList() {
        // The copy is taken under the lock, so callbacks run outside it and may register or
        // unregister themselves.
        return new ArrayList<>(statusCallbacks.values());
    }

    public List<Activity> getStashList() {
        // Returns the live list, not a copy, so a caller's changes alter the stack itself.
        return stashList;
    }

    /**
     * The screen on top, or null when none is alive.
     */
    public Activity getLastActivity() {
        int size = stashList.size();
        // For a stack of [A, B], returns B.
        return size == 0 ? null : stashList.get(size - 1);
    }

    public boolean isBackground() {
        return background;
    }

    /**
     * Finishes every live screen of the given class.
     */
    public void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : stashList) {
            // Matches the exact class only, so subclasses are left running; screens already
            // finishing are skipped.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public synchronized void registerAppStatusChangedCallback(String key, OnAppStatusChangedCallback callback) {
        statusCallbacks.put(key, callback);
    }

    public synchronized void unRegisterAppStatusChangedCallback(String key) {
        statusCallbacks.remove(key);
    }

    public void registerActivityEvent(ActivityCallbackAdapter event) {
        // contains compares with equals, so a listener already registered is not added a second
        // time.
        if (!activityEvents.contains(event)) activityEvents.add(event);
    }
}
