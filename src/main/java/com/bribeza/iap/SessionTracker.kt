package com.bribeza.iap

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Watches the app coming back to the foreground and then runs IapManager.initialize again, which
 * reconnects billing if needed and queries the owned purchases, so purchases made or changed
 * outside the app are picked up. Registered once per process.
 */
internal object SessionTracker {

    private var started = false
    private var startedActivities = 0

    fun start(application: Application) {
        if (started) return
        started = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                if (startedActivities == 1) {
                    IapManager.initialize(application, true)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                // The activity that was running when tracking started was never counted.
                startedActivities = maxOf(0, startedActivities - 1)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
