/*
 * Forwards activity create, start, resume, pause and stop events to IpcHelper's analysis hooks and
 * logs each transition under TAG, as an application-wide lifecycle listener. Most work is posted
 * as a coroutine on BaseApp.appScope with Dispatchers.Main, so it runs after the callback returns
 * rather than inside it. Only the toast cancel and log in onActivityPaused run synchronously.
 * Destroy events call Aiolos instead of an IpcHelper hook, and save-state does nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jalnoren.aiolos.Aiolos
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.helper.IpcHelper
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.ui.launch.LaunchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private val TAG = "ActivityLifecycleCallbacks"

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        BaseApp.appScope.launch(Dispatchers.Main) {
            L.d(TAG, "onActivityCreated: " + activity.javaClass.name)
            IpcHelper.onCreateToAnalysis()
        }
    }


    override fun onActivityDestroyed(activity: Activity) {
        BaseApp.appScope.launch(Dispatchers.Main) {
            // This runs for every destroyed activity, not only the last one.
            Aiolos.getInstance().onDestory()
            L.d(TAG, "onActivityDestroyed: " + activity.javaClass.name)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        BaseApp.appScope.launch(Dispatchers.Main) {
            IpcHelper.onPauseToAnalysis()
        }
        // Toasts are cancelled synchronously on each pause, before the posted onPauseToAnalysis
        // coroutine gets to run.
        ToastTips.cancelAll()
        L.d(TAG, "onActivityPaused: " + activity.javaClass.name)
    }

    override fun onActivityResumed(activity: Activity) {
        // LaunchActivity resumes are dropped entirely, with no analysis call and no log. Its
        // start, pause and stop events still reach IpcHelper.
        if (activity is LaunchActivity) {
            return
        }
        BaseApp.appScope.launch(Dispatchers.Main) {
            IpcHelper.onResumeToAnalysis()
            L.d(TAG, "onActivityResumed: " + activity.javaClass.name)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        BaseApp.appScope.launch(Dispatchers.Main) {
            // An Exception from the analysis call or the log is printed and swallowed, so it does
            // not propagate out of this coroutine in the shared appScope. The create, resume and
            // pause hooks have no such guard.
            try {
                IpcHelper.onStartToAnalysis(activity.javaClass.name)
                L.d(TAG, "onActivityStarted: " + activity.javaClass.name)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onActivityStopped(activity: Activity) {
        BaseApp.appScope.launch(Dispatchers.Main) {
            try {
                IpcHelper.onStopToAnalysis(activity.javaClass.name)
                L.d(TAG, "onActivityStopped: " + activity.javaClass.name)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
