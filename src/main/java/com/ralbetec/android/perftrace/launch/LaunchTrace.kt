/*
 * Measures app launch durations from Application and Activity lifecycle hooks and classifies
 * resumes as cold (type 10 or 20), warm (30) or hot (40) launches. Each hook stores a timestamp or
 * a flag in mutable fields shared across calls. onActivityResume reads the pending flags and the
 * started-activity count to pick one trace path, which builds an LtParams and passes it to
 * handleLaunchData. Before init runs, valid records are cached in TraceCache. After init, records
 * go to sendTrace, which forwards them to the reporter only when custom tracing and sampling are
 * both enabled. Only the first init call flushes the cache.
 */
package com.ralbetec.android.perftrace.launch

import android.app.Activity
import android.content.Context

import com.ralbetec.android.perftrace.LTraceManager
import com.ralbetec.android.perftrace.interfaces.ILaunchTrace
import com.ralbetec.android.perftrace.interfaces.ITraceReporter
import com.ralbetec.android.perftrace.manager.LoggerManager

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Instances are built only through create2. Lifecycle fields are read and written without locking,
 * while the initialized flag and the send-or-cache choice are guarded by synchronized(this).
 */
internal class LaunchTrace private constructor(
    private val context: Context,
    private val scope: CoroutineScope
) : ILaunchTrace {

    /**
     * Set once under the lock in init and read under the same lock in handleLaunchData.
     */
    private var initialized = false

    // 状态标记
    private var coldLaunchPending = false // 是否待处理冷启动
    private var hotLaunchPending = false  // 是否待处理热启动
    private var warmLaunchPending = false // 是否待处理温启动
    /**
     * Incremented in onActivityStart and decremented in onActivityStop. A value of 0 arms a hot
     * launch in onActivityRestart, and a value of 1 lets onActivityResume report a warm or hot
     * launch.
     */
    private var startedActivityCount = 0      // 启动的Activity数量

    // 时间戳记录
    private var initCostTime = 0L             // Application init启动耗时
    private var buildCostTime = 0L            // Application build启动耗时
    private var attachStartTime = 0L          // Application attachBaseContext开始时间
    private var attachEndTime = 0L            // Application attachBaseContext结束时间
    private var appCreateEndTime = 0L         // Application onCreate结束时间
    private var activityCreateTime = 0L       // Activity onCreate开始时间
    private var activityRestartTime = 0L      // Activity onRestart开始时间

    private var samplingEnabled = false
    private var customTraceEnabled = false
    private var traceReporter: ITraceReporter? = null
    /**
     * Created on first use and backed by the same coroutine scope.
     */
    private val traceCache by lazy { TraceCache(scope) }
    private val customTraceRecordMap by lazy { ConcurrentHashMap<String, Long>(8) }

    fun isCustomTraceEnabled() = customTraceEnabled

    fun getTraceReporter() = traceReporter

    companion object {
        private val logTag = LaunchTrace::class.java.simpleName

        /**
         * Returns the interface type, so callers can reach only the ILaunchTrace members.
         */
        fun create2(context: Context, scope: CoroutineScope): ILaunchTrace =
            LaunchTrace(context, scope)
    }

    private fun traceColdLaunch(activity: Activity) {
        // 冷启动后很快切到后台的情况不统计
        if (LTraceManager.foregroundDuration > 10 * 1000) {
            logInfo("app cold launch and switch to background fast, so ignore this cold launch trace.")
            return
        }
        // The timestamp is read inside the coroutine, so it includes dispatch delay. It is stored
        // as tsPageE.
        scope.launch(Dispatchers.Default) {
            val time = System.currentTimeMillis()
            // 计算页面加载耗时（从Application onCreate结束到当前时间）
            val fullDisplayCostTime = time - appCreateEndTime
            logDebug("pageLoadCostTime is $fullDisplayCostTime")
            // 计算总耗时（从Application启动到当前时间）
            val launchCostTime = time - attachStartTime
            logDebug("=======> appColdLaunchCostTime is $launchCostTime")
            // 获取启动类型（冷启动/首次安装）
            val launchType = if (traceCache.markAppInstalled()) 10 else 20
            logDebug("app launch type is $launchType")
            // 上报冷启动数据
            val ltParams = LtParams(
                ltType = launchType,
                ltUrl = activity.javaClass.name,
                ctCold = launchCostTime,
                tsInitS = attachStartTime,
                tsInitE = attachEndTime,
                ctInit = initCostTime,
                tsBuildS = attachEndTime,
                tsBuildE = appCreateEndTime,
                ctBuild = buildCostTime,
                tsPageS = activityCreateTime,
                tsPageE = time,
                ctPage = fullDisplayCostTime,
            )
            handleLaunchData(ltParams)
        }
    }

    private fun traceHotLaunch(activity: Activity) {
        // 计算热启动耗时
        val launchCostTime = System.currentTimeMillis() - activityRestartTime
        logDebug("=======> appHotLaunchCostTime is $launchCostTime")
        // 上报热启动数据
        val ltParams = LtParams(ltType = 40, ltUrl = activity.javaClass.name, ctHot = launchCostTime)
        handleLaunchData(ltParams)
    }

    private fun traceWarmLaunch(activity: Activity) {
        // 计算温启动耗时
        val launchCostTime = System.currentTimeMillis() - activityCreateTime
        logDebug("=======> appWarmLaunchCostTime is $launchCostTime")
        // 上报温启动数据
        val ltParams = LtParams(ltType = 30, ltUrl = activity.javaClass.name, ctWarm = launchCostTime)
        handleLaunchData(ltParams)
    }

    private fun logInfo(message: String) {
        // Despite its name, this helper writes at LoggerManager's error level, while logDebug
        // writes at its info level.
        LoggerManager.logError(logTag, message)
    }

    private fun logDebug(message: String) {
        LoggerManager.logInfo(logTag, message)
    }

    /**
     * Applies three gates in order (custom tracing, sampling, reporter presence) and only logs
     * when a record is dropped.
     */
    private fun sendTrace(code: String, param: Map<out Any, Any?>) {
        if (!isCustomTraceEnabled()) {
            logInfo("custom trace enable is false.")
            return
        }
        if (!samplingEnabled) {
            logInfo("sampling rate calculate result is disable sampling.")
            return
        }
        if (null != getTraceReporter()) {
            getTraceReporter()?.report(code, param)
        } else {
            logInfo("custom trace reporter is null.")
        }
    }

    private fun handleLaunchData(ltParams: LtParams) {
        logDebug("launch trace data is --->>> ${ltParams.toMap()}")
        // Invalid records are rejected before taking the lock, so they are neither sent nor
        // cached.
        if (ltParams.isInvalid()) {
            logDebug("launch trace data is invalid.")
            return
        }

        // Holding the lock keeps the initialized check and the send-or-cache choice from
        // interleaving with init setting the flag.
        synchronized(this) {
            if (initialized) {
                sendTrace("perf_trace_launch", ltParams.toMap())
                return
            }

            logInfo("launch trace no init, do trace data cache local.")
            // First-launch records (type 10) go to a separate cache slot, and init flushes that
            // slot before the batch cache.
            if (10 == ltParams.ltType) {
                traceCache.cacheFirstLaunchTrace(ltParams)
            } else {
                traceCache.cacheLaunchTrace(ltParams)
            }
        }
    }

    private fun shouldSample(samplingRate: Float): Boolean {
        // 生成 0.0 到 1.0 的随机数
        val localSamplingRate = Math.random()
        // 计算是否在采样率范围内
        val success = localSamplingRate <= samplingRate
        logDebug("sampling rate calculate, localSamplingRate = $localSamplingRate , samplingRate = $samplingRate")
        if (success) {
            logDebug("sampling rate calculate result is enable sampling.")
            return true
        } else {
            logInfo("sampling rate calculate result is disable sampling.")
            return false
        }

    }

    ///////////////////////////////////////////////////////////////////////////////////////
    /////////////ILaunchTrace interface implementation// Start////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * App attachBaseContext开始（App启动最早阶段）
     * 调用时机：Application.attachBaseContext()方法入口
     * 作用：记录初始化开始时间，标记冷启动状态
     */
    override fun onAppAttachBaseContextBegin() {
        logDebug("App#attachBaseContext begin.")
        // 记录开始时间
        attachStartTime = System.currentTimeMillis()
        // 标记冷启动待处理
        coldLaunchPending = true
    }

    /**
     * App attachBaseContext结束
     * 调用时机：Application.attachBaseContext()方法执行完成
     * 作用：计算初始化阶段耗时
     */
    override fun onAppAttachBaseContextEnd() {
        logDebug("App#attachBaseContext end.")
        // 记录初始化结束时间
        attachEndTime = System.currentTimeMillis()
        // 计算初始化耗时
        initCostTime = attachEndTime - attachStartTime
        logDebug("initCostTime is $initCostTime")
    }

    /**
     * App onCreate结束
     * 调用时机：Application.onCreate()方法执行完成
     * 作用：计算构建阶段耗时
     */
    override fun onAppCreateEnd() {
        logDebug("App#onCreate end.")
        // 记录Application创建结束时间
        appCreateEndTime = System.currentTimeMillis()
        // 计算构建耗时
        buildCostTime = appCreateEndTime - attachEndTime
        logDebug("buildCostTime is $buildCostTime")
    }

    /**
     * Activity onCreate开始
     * 调用时机：Activity.onCreate()方法入口
     * 作用：记录Activity创建开始时间
     */
    override fun onActivityCreate(activity: Activity) {
        logDebug("Activity#onCreate begin: ${activity.javaClass.name}")
        // 记录Activity创建时间
        activityCreateTime = System.currentTimeMillis()
    }

    /**
     * Activity onStart开始
     * 调用时机：Activity.onStart()方法入口
     * 作用：维护Activity启动计数
     */
    override fun onActivityStart(activity: Activity) {
        logDebug("Activity#onStart begin: ${activity.javaClass.name}")
        // 增加启动的Activity计数
        startedActivityCount++
        // 标记温启动待处理（可能由多个Activity触发）
        warmLaunchPending = true
    }

    /**
     * Activity onResume开始
     * 调用时机：Activity.onResume()方法执行完成
     * 作用：触发启动耗时计算
     */
    override fun onActivityResume(activity: Activity) {
        logDebug("Activity#onResume end: ${activity.javaClass.name}")
        // 处理冷启动（第一个Activity的onResume）
        if (coldLaunchPending) {
            coldLaunchPending = false
            traceColdLaunch(activity)
        } else {
            // 处理热启动或温启动
            if (1 == startedActivityCount) {
                when {
                    hotLaunchPending -> {
                        hotLaunchPending = false
                        traceHotLaunch(activity)
                    }

                    // A warm launch is reported only when no hot launch is pending, so hot takes
                    // precedence.
                    warmLaunchPending -> traceWarmLaunch(activity)
                }
                // Cleared after either path. A later resume without a new onStart, such as after a
                // pause, therefore reports nothing.
                warmLaunchPending = false
            }
        }
    }

    /**
     * Activity onRestart开始
     * 调用时机：Activity.onRestart()方法入口（从后台返回时）
     * 作用：记录热启动开始时间，标记热启动状态
     */
    override fun onActivityRestart(activity: Activity) {
        logDebug("Activity#onRestart begin: ${activity.javaClass.name}")
        // 只有所有Activity都停止后才考虑热启动
        if (startedActivityCount == 0) {
            // 记录热启动开始时间
            activityRestartTime = System.currentTimeMillis()
            hotLaunchPending = true
        }
    }

    /**
     * Activity onStop开始
     * 调用时机：Activity.onStop()方法入口
     * 作用：维护Activity启动计数
     */
    override fun onActivityStop(activity: Activity) {
        logDebug("Activity#onStop begin: ${activity.javaClass.name}")
        // 减少启动的Activity计数
        startedActivityCount--
    }

    /**
     * 启动追踪系统
     */
    override fun init(context: Context, samplingRate: Float) {
        // Only the first call proceeds. Later calls return here even if the first one stopped
        // early below, so their sampling rate is ignored.
        synchronized(this) {
            if (initialized) {
                logDebug("Already inited.")
                return
            }

            initialized = true
        }
        logDebug("launch trace init.")

        // 1、检查上报的上报处理器实例是否为空?
        if (null == getTraceReporter()) {
            logInfo("launch trace reporter is null.")
            return
        }

        // 2、检查是否启用了自定义追踪
        if (!isCustomTraceEnabled()) {
            logInfo("custom trace enable is false.")
            return
        }

        // 2、检查采样率是否允许上报
        samplingEnabled = shouldSample(samplingRate)
        if (!samplingEnabled) {
            return

        }
        //3、执行缓存数据上报
        if (null == getTraceReporter()) {
            logInfo("launch trace reporter is null.")
            return
        }

        // 上报首次启动缓存
        traceCache.clearFirstLaunchTrace { ltParams ->
            sendTrace("perf_trace_launch", ltParams.toMap())
        }

        // 处理批量上报缓存
        for (ltParams in traceCache.drainLaunchTraces()) {
            // Each drained record passes through sendTrace's gates again before reaching the
            // reporter.
            sendTrace("perf_trace_launch", ltParams.toMap())
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////
    /////////////ILaunchTrace interface implementation// End////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

}
