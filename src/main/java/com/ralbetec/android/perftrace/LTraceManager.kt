/*
 * Forwards app and activity lifecycle hooks to an ILaunchTrace supplied by preInit. It also starts
 * that trace's own init once, on the main process only, when the calling thread's message queue
 * goes idle. Until preInit sets the delegate, every forwarded hook does nothing, though the two
 * calls into ForegroundObserver still run. The init work is moved onto an IO coroutine, so the
 * idle callback only submits it.
 */
package com.ralbetec.android.perftrace

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.ralbetec.android.perftrace.interfaces.IForeground
import com.ralbetec.android.perftrace.interfaces.ILaunchTrace
import com.ralbetec.android.perftrace.manager.ForegroundObserver
import com.ralbetec.android.perftrace.manager.LoggerManager
import com.ralbetec.android.perftrace.utils.ProcessUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object LTraceManager : ILaunchTrace, IForeground {

    private var logEnabled: Boolean = false
    private var trace: ILaunchTrace? = null
    private var appContext: Context? = null
    /**
     * Created on first use, in initOnIdle.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.IO + Job()) }
    private val TAG = LTraceManager::class.java.simpleName
    /**
     * Set before the idle handler is queued, so a second init call returns even if the first
     * call's work has not run yet.
     */
    private var initialized = false

    /**
     * The hooks pages call; they forward like the manager's own, doing nothing before preInit.
     */
    val launchTrace: ILaunchTrace
        get() = this

    val foregroundDuration: Long
        get() = ForegroundObserver.getForegroundTime()

    fun preInit(context: Context, iLaunchTrace: ILaunchTrace) {
        appContext = context
        // Copied only here, so later changes to PtConfigure.isEnabled do not affect logging, and
        // log() stays silent before preInit.
        logEnabled = PtConfigure.isEnabled
        trace = iLaunchTrace
        log("Manager pre init.")
    }


    override fun init(context: Context, samplingRate: Float) {
        val appContext = context.applicationContext
        if (!ProcessUtils.isMainProcess(appContext)) {
            log("Not at main process.")
            return
        } else {
            if (initialized) {
                log("Already inited.")
                return
            }

            initialized = true

            // Looper.myQueue needs a Looper on the current thread, so one is prepared when the
            // caller has none.
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            Looper.myQueue().addIdleHandler{
                initOnIdle(context, samplingRate)
            }
        }
    }

    override fun onAppCreateEnd() {
        trace?.onAppCreateEnd()
        ForegroundObserver.onAppCreateEnd()
    }

    private fun initOnIdle(context: Context, samplingRate: Float) :Boolean {
        // trace is read when the coroutine runs, so init reaches the delegate only if preInit has
        // happened by then.
        scope.launch(Dispatchers.IO) {
            trace?.init(context.applicationContext, samplingRate)
        }
        //仅提交任务，不保持后续消息循环
        return false
    }

    override fun onActivityStart(activity: Activity) {
        trace?.onActivityStart(activity)
    }

    override fun onActivityStop(activity: Activity) {
        trace?.onActivityStop(activity)
    }

    override fun onActivityCreate(activity: Activity) {
        trace?.onActivityCreate(activity)
    }

    override fun onAppAttachBaseContextEnd() {
        trace?.onAppAttachBaseContextEnd()
    }

    override fun onActivityResume(activity: Activity) {
        trace?.onActivityResume(activity)
    }

    override fun onAppAttachBaseContextBegin() {
        trace?.onAppAttachBaseContextBegin()
        ForegroundObserver.onAppAttachBaseContextBegin()
    }

    override fun onActivityRestart(activity: Activity) {
        trace?.onActivityRestart(activity)
    }

    private fun log(info: String) {
        if (logEnabled) {
            LoggerManager.logInfo(TAG, info)
        }
    }
}
