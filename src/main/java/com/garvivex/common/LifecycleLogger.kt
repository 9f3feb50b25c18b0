/*
 * Logs activity creation, start and destruction by class name under BaseApplication.logTag through
 * android.util.Log.
 */
package com.garvivex.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

/**
 * Receives events for activities once BaseApplication.onCreate has registered it.
 */
class LifecycleLogger : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(BaseApplication.logTag,"onCreated: ${activity.componentName.className}")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(BaseApplication.logTag,"onStart: ${activity.componentName.className}")
    }

    /**
     * Resume, pause, stop and save-state events arrive here but produce no output.
     */
    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d(BaseApplication.logTag,"onDestroy: ${activity.componentName.className}")
    }
}
