/*
 * Singleton that forwards an activity's start, stop and destroy events to the ActivityCallback
 * objects registered for that exact activity, and answers queries about open activities through
 * ActivityCallbackManager. The first addCallback registers it with the application of that
 * callback's activity; later calls only append. A destroyed activity's callbacks are removed
 * before they are told, so each gets at most one destroy event.
 */
package com.lornelia.cloud.core.lifecycle.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalong.matisse.util.ActivityCallbackManager
import com.lornelia.cloud.core.lifecycle.activity.callback.ActivityCallback
import com.lornelia.cloud.core.lifecycle.activity.callback.ActivityDestroyCallback

/**
 * The open activities (kept by ActivityCallbackManager) and the callbacks that hear one activity's
 * start, stop and destruction. It listens to the application's activities from the first callback
 * on.
 */
object ActivityStackHolder : Application.ActivityLifecycleCallbacks {
    private val callbacks = mutableListOf<ActivityCallback>()
    /**
     * Set once and never reset, so lifecycle registration happens only on the first addCallback.
     */
    private var listening = false

    object ActivityStack {
        @JvmStatic
        fun isBackground(): Boolean = ActivityCallbackManager.getInstance().isAppInBackground
    }

    @Synchronized
    fun addCallback(callback: ActivityCallback) {
        if (!listening) {
            callback.activity.application.registerActivityLifecycleCallbacks(this)
            listening = true
        }
        callbacks.add(callback)
    }

    fun register(callback: ActivityDestroyCallback) = addCallback(callback)

    @Synchronized
    fun removeCallback(callback: ActivityCallback) {
        callbacks.remove(callback)
    }

    fun getCurrentActivity(): Activity? = ActivityCallbackManager.getInstance().topActivity

    /**
     * Searches from the end, so it returns the last matching activity in the manager's list, or
     * null.
     */
    fun getActivity(type: Class<*>): Activity? =
        ActivityCallbackManager.getInstance().activities.lastOrNull { type.isInstance(it) }

    /**
     * Returns a filtered copy under the lock, so callbacks run outside it and may add or remove
     * callbacks without disturbing the iteration.
     */
    @Synchronized
    private fun of(activity: Activity): List<ActivityCallback> = callbacks.filter { it.activity === activity }

    override fun onActivityStarted(activity: Activity) = of(activity).forEach { it.onActivityStart(activity) }

    override fun onActivityStopped(activity: Activity) = of(activity).forEach { it.onActivityStop(activity) }

    override fun onActivityDestroyed(activity: Activity) {
        val own = of(activity)
        synchronized(this) { callbacks.removeAll(own) }
        own.forEach { it.onActivityDestroyed(it.activity, activity) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
