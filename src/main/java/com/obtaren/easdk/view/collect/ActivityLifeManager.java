/*
 * Once registered on an Application, it keeps a weak reference to the last resumed activity,
 * cleared when that activity is destroyed, so getActivity gives the front activity or null. Each
 * resume of an ANSAutoPageTracker page tracks "$pageview" with the page's properties plus "$url".
 */
package com.obtaren.easdk.view.collect;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obtaren.ANSAutoPageTracker;
import com.obtaren.ObtarenAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Follows the app's activities: the one in front hosts the SDK's banners and dialogs, and pages that
 * are ANSAutoPageTrackers send a "$pageview" event when they come to the front.
 */
public class ActivityLifeManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeManager sInstance = new ActivityLifeManager();
    private Application application;
    /**
     * Weak so that an activity held here can still be garbage collected after it finishes.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityLifeManager getInstance() {
        return sInstance;
    }

    public synchronized void register(Application app) {
        // Registering the same Application twice is a no-op, so the callbacks are never added
        // twice.
        if (application == app) {
            return;
        }
        // Switching Application detaches the old callbacks and forgets the old front activity.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        current = new WeakReference<>(null);
        app.registerActivityLifecycleCallbacks(this);
    }

    public Activity getActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
        if (activity instanceof ANSAutoPageTracker) {
            ANSAutoPageTracker page = (ANSAutoPageTracker) activity;
            Map<String, Object> properties = new HashMap<>();
            Map<String, Object> pageProperties = page.registerPageProperties();
            if (pageProperties != null) {
                properties.putAll(pageProperties);
            }
            String url = page.registerPageUrl();
            // A null page URL falls back to the class name; because it is put after putAll, "$url"
            // overrides any that the page supplied.
            properties.put("$url", url != null ? url : activity.getClass().getName());
            ObtarenAgent.track(activity, "$pageview", properties);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A newer front activity is kept when an older one is destroyed.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
