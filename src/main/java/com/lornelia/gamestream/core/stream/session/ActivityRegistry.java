/*
 * Keeps at most one activity through a weak reference, so the registry never keeps a destroyed
 * screen alive; all three methods synchronize on the single instance.
 */
package com.lornelia.gamestream.core.stream.session;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The stream screen in the foreground, if any: it registers on resume and leaves on pause.
 */
public class ActivityRegistry {

    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private WeakReference<Activity> current;

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public synchronized void unregister(Activity activity) {
        // Clears only when the same activity leaves, so a late pause from an old screen does not
        // drop a newer one.
        if (current != null && current.get() == activity) {
            current = null;
        }
    }

    public synchronized Activity getCurrent() {
        Activity activity = current == null ? null : current.get();
        // An activity that has been collected or is finishing is reported as null.
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
