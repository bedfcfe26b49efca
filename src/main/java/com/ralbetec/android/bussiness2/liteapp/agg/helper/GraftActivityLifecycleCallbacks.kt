/*
 * Logs each lifecycle step and forwards three of them to GraftBusinessIpcHelper: start as resume,
 * stop as pause, and the creation of a GraftLoadingActivity as create plus loading success. Pause,
 * resume, destroy and saved-state events are not forwarded.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ralbetec.android.base.util.L
import com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftBusinessIpcHelper

class GraftActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private val tag = "GraftActivityLifecycle"

    override fun onActivityPaused(activity: Activity) {
        L.d(tag, "onActivityPaused: ${activity.javaClass.name}")
    }

    override fun onActivityStarted(activity: Activity) {
        L.d(tag, "onActivityStarted: ${activity.javaClass.name}")
        // Driven by start rather than resume, so these calls track visibility by start and stop,
        // not by resume and pause.
        GraftBusinessIpcHelper.onGraftActivityResume()
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {


    }

    override fun onActivityStopped(activity: Activity) {
        L.d(tag, "onActivityStopped: ${activity.javaClass.name}")
        GraftBusinessIpcHelper.onGraftActivityPause()
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        L.d(tag, "onActivityCreated: ${activity.javaClass.name}")
        val name = activity.javaClass.name
        if (name.contains("GraftLoadingActivity")) {
            // Matched by substring on the runtime class name; create is sent before loading
            // success.
            GraftBusinessIpcHelper.onGraftActivityCreate()
            GraftBusinessIpcHelper.onGraftLoadingSuccess()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        L.d(tag, "onActivityResumed: ${activity.javaClass.name}")
    }
}
