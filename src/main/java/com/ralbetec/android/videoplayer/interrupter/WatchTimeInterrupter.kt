/*
 * Tracks watch time and enforced rest periods for a video player as an interrupter whose state
 * lives in a shared companion object backed by MMKV storage, so it outlives any one instance.
 * shouldInterrupt counts one unit of watching per call and, once the watching limit is reached,
 * starts or requires a break. A break begins when a wall-clock start time is stored; while that
 * time is set, playback stays blocked until enough seconds have passed. A coroutine on the main
 * thread ticks once a second during a break, reports the remaining time to breakingCallback, and
 * clears the counters when the break ends. Changing the limits, unlocking this tag or reaching the
 * break limit all zero the stored counters.
 */
package com.ralbetec.android.videoplayer.interrupter

import com.jalnoren.android.kv.MMKVOwner
import com.jalnoren.android.kv.kvPreference
import com.ralbetec.android.mediaplayer.base.manager.AbsLogger
import com.ralbetec.android.videoplayer.core.manager.LoggerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Describe : 观看时间监控 Func
 */
class WatchTimeInterrupter : IInterrupter {

    /**
     * Everything here is shared by every WatchTimeInterrupter instance; mmkv and kvPreference
     * write to the storage ID given to MMKVOwner, so values survive restarts.
     */
    companion object : MMKVOwner("Video_Player_Interrupter") {

        private val TAG = InterrupterManager::class.java.simpleName
        private const val KEY_WATCH_TIME_MONITOR_ENABLE = "KeyWatchTimeMonitorEnable"

        /**
         * 默认每次观看时间限制 0.5h = 30min = 1800s
         */
        private var defaultWatchingDuration = 1800L

        /**
         * 默认每次休息时间限制 10min = 600s
         */
        private var defaultBreakingDuration = 600L

        private const val KEY_DURATION_OF_EACH_WATCHING = "KeyDurationOfEachWatching"

        private const val KEY_DURATION_OF_EACH_BREAKING = "KeyDurationOfEachBreaking"

        private const val KEY_STARTED_BREAKING_TIME = "KeyStartedBreakingTime"

        /**
         * 是否使能监控
         */
        private var monitorEnabled = false

        /**
         * 没次播放阈值的观看时间
         */
        private var durationOfEachWatching = 0L

        /**
         * 每次观看阈值的休息时间
         */
        private var durationOfEachBreaking = 0L

        /**
         * 毫秒
         * 记录开始休息的时间
         */
        private var startedBreakingTime = 0L

        /**
         * 回调剩余休息时间
         */
        var breakingCallback: ((remainingBreakingTime: Long) -> Unit)? = null

        /**
         * Holds the running once-a-second break ticker, so that starting a new one or resetting
         * can cancel it first.
         */
        private var breakingTimerJob: Job? = null

        /**
         * 到达观看限制时间时是否自动开始计时休息
         */
        var isAutoBreakingTiming = true

        /**
         * 累计观看的时间
         */
        private var watchedTime by kvPreference(0L)

        /**
         * 累计休息的时间
         */
        private var breakingTime by kvPreference(0L)

        /**
         * 毫秒
         * 记录开始休息的时间
         */
        private var startedBreakingTimeMs: Long
            get() {
                // Zero marks the in-memory copy as not yet loaded, so a stored value is read
                // lazily; while no break is running, the stored value is zero too and storage is
                // read again on each access.
                if (startedBreakingTime == 0L) {
                    startedBreakingTime = mmkv.decodeLong(KEY_STARTED_BREAKING_TIME, 0L)
                }
                return startedBreakingTime
            }
            set(value) {
                startedBreakingTime = value
                mmkv.encode(KEY_STARTED_BREAKING_TIME, value)
            }

        /**
         * 更新当前阈值观看时间
         */
        fun updateDurationOfEachWatching(durationMs: Long) {
            durationOfEachWatching = durationMs
            mmkv.encode(KEY_DURATION_OF_EACH_WATCHING, durationOfEachWatching)
            // A positive limit turns monitoring on; zero or a negative value turns it off, which
            // also releases an active lock held by this tag.
            updateMonitorEnabled(durationMs > 0)
        }

        /**
         * 更新每次观看的休息时间
         */
        fun updateDurationOfEachBreaking(durationMs: Long) {
            durationOfEachBreaking = durationMs
            mmkv.encode(KEY_DURATION_OF_EACH_BREAKING, durationOfEachBreaking)
        }

        /**
         * 更新是否使能监控，默认不使能监控。
         */
        fun updateMonitorEnabled(enable: Boolean) {
            monitorEnabled = enable
            mmkv.encode(KEY_WATCH_TIME_MONITOR_ENABLE, enable)
            // Turning monitoring off while this interrupter holds the active lock unlocks it right
            // away, so playback is not left blocked.
            if (!enable) {
                if (InterrupterManager.isInterrupterTagActive(Tag)) {
                    InterrupterManager.unlockActive()
                }
            }
        }

        /**
         * 是否使能监控
         */
        fun isMonitorEnabled(): Boolean {
            // Reads storage rather than monitorEnabled, and reports false until a value has been
            // saved.
            return mmkv.decodeBool(KEY_WATCH_TIME_MONITOR_ENABLE, false)
        }

        /**
         * 获取默认每次观看时间限制
         */
        fun getDefaultWatchingDuration() = defaultWatchingDuration

        /**
         * 获取默认休息时长限制
         */
        fun getDefaultBreakingDuration() = defaultBreakingDuration

        /**
         * 读取设置的没次观看的阈值时间
         */
        fun getDurationOfEachWatching(): Long {
            // If nothing was saved, this falls back to the default of 1800; a saved zero keeps the
            // field at zero, so storage is re-read on every call.
            if (durationOfEachWatching == 0L) {
                durationOfEachWatching = mmkv.decodeLong(
                    KEY_DURATION_OF_EACH_WATCHING,
                    getDefaultWatchingDuration()
                )
            }
            return durationOfEachWatching
        }

        /**
         * 读取设置的每次观看的休息时长
         */
        fun getDurationOfEachBreaking(): Long {
            // Same lazy load as the watching limit, with 600 as the fallback when nothing was
            // saved.
            if (durationOfEachBreaking == 0L) {
                durationOfEachBreaking = mmkv.decodeLong(
                    KEY_DURATION_OF_EACH_BREAKING,
                    getDefaultBreakingDuration()
                )
            }
            return durationOfEachBreaking
        }

        /**
         * 重置观看时间和休息时间为 0
         */
        fun reset() {
            // The job is cancelled before the counters are cleared so that a pending tick cannot
            // write them again afterwards.
            cancelBreakingJob()
            watchedTime = 0
            startedBreakingTimeMs = 0
            breakingTime = 0
            startedBreakingTimeMs = 0
        }

        /**
         * The per-use duration changed in the settings: watching and breaking are counted afresh.
         */
        fun onDurationSettingChanged() {
            reset()
        }

        /**
         * 关键函数！！！
         * 外部触发开启计时，请在合适的时机调用一次。
         * 触发开启计时的方法
         */
        fun startBreaking() {
            // A break that has already started keeps its original start time, so calling this
            // again only restarts the ticker and does not lengthen the break.
            if (startedBreakingTimeMs <= 0) {
                breakingTime = 0
                startedBreakingTimeMs = System.currentTimeMillis()
            }
            startBreakingTimer()
        }

        /**
         * 每次回调开启计时
         */
        private fun startBreakingTimer() {
            // Cancelling first keeps at most one ticker running, even when shouldInterrupt
            // restarts it on every blocked call.
            cancelBreakingJob()
            //不限制休息时长
            if (getDurationOfEachBreaking() <= 0L) {
                return
            }
            // Launched on the main-thread scope, so breakingCallback is invoked on the main
            // thread.
            breakingTimerJob = breakingTimeScope.launch {
                doBreakingTimerScheduler()
            }
        }

        /**
         * 关闭回调开启计时
         */
        private fun cancelBreakingJob() {
            val tJob = breakingTimerJob
            // Only a live job is cancelled; a finished or already cancelled one is left alone.
            if (tJob != null && !tJob.isCancelled && !tJob.isCompleted) {
                tJob.cancel()
            }
        }

        private fun logDebug(content: AbsLogger.MsgBlock) {
            LoggerManager.debug(TAG, content)
        }

        /**
         * Created on first use with its own Job; release cancels only the current ticker and
         * leaves this scope in place.
         */
        private val breakingTimeScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + Job()) }

        /**
         * 每次回调1s开启计时计时器
         */
        private suspend fun doBreakingTimerScheduler() {
            //每隔1s执行一次计算
            delay(1000L)
            // Counts one second per tick; shouldInterrupt may overwrite this with the wall-clock
            // elapsed time, which keeps the two in step.
            breakingTime += 1
            logDebug { "breaking time: $breakingTime" }
            logDebug { "duration of each breaking: ${getDurationOfEachBreaking()}" }
            // The callback receives the remaining seconds; for example, with a limit of 600 and
            // 250 seconds counted, it gets 350.
            breakingCallback?.invoke(getDurationOfEachBreaking() - breakingTime)
            // When the break is over, the watch count and break state are cleared, so the next
            // shouldInterrupt call starts a fresh watching period.
            if (breakingTime >= getDurationOfEachBreaking()) {
                logDebug { "\u5df2\u7ecf\u5230\u8fbe\u6bcf\u6b21\u4f11\u606f\u9650\u5236\u65f6\u95f4" }
                cancelBreakingJob()
                watchedTime = 0
                startedBreakingTimeMs = 0
                breakingTime = 0
                return
            }
            // Each tick suspends one second and then calls itself again until the limit is reached
            // or the job is cancelled.
            doBreakingTimerScheduler()
        }
    }
    override fun getTag(): InterrupterTag = Tag

    override fun getPriority(): Int = 1

    override fun shouldInterrupt(): Boolean {
        //没有使能不监控则直接 return
        if (!isMonitorEnabled()) {
            // With monitoring off, nothing is counted and playback is never blocked.
            return false
        }
        //观看阈值时间为 0，不监控
        if (getDurationOfEachWatching() <= 0L) {
            return false
        }
        //开始累计观看视频时间，每次触发 +1
        watchedTime += 1L
        logDebug { "watched time: $watchedTime" }
        //每次观看的阈值时长
        logDebug { "duration of each watching: ${getDurationOfEachWatching()}" }
        logDebug { "started breaking time: $startedBreakingTimeMs" }
        //需要休息
        if (startedBreakingTimeMs > 0) {
            //已经开始计时休息
            val actuallyBreakingTime = (System.currentTimeMillis() - startedBreakingTimeMs) / 1000
            // Elapsed seconds are taken from the wall clock, so a break keeps running while the
            // app is closed; for example, a start 250,000 ms ago gives 250, which is below 600, so
            // playback stays blocked.
            logDebug { "last broken time: $actuallyBreakingTime" }
            //还没休息够时间前继续休息拦截播放
            if (actuallyBreakingTime < getDurationOfEachBreaking()) {
                logDebug { "\u6bcf\u6b21\u4f11\u606f\u65f6\u957f\u8fd8\u6ca1\u8fbe\u6807\uff0c\u7ee7\u7eed\u4f11\u606f" }
                // Syncs the ticker count with real elapsed time before it restarts, so the
                // callback reports the true remaining time.
                breakingTime = actuallyBreakingTime
                startBreakingTimer()
                return true
            } else {
                //休息时间到达
                logDebug { "\u6bcf\u6b21\u4f11\u606f\u65f6\u957f\u5df2\u8fbe\u6807\uff0c\u53ef\u4ee5\u7ee7\u7eed\u89c2\u770b" }
                // Enough time has passed: reset clears the watch count and start time, so watching
                // starts again from zero.
                cancelBreakingJob()
                reset()
                return false
            }
        } else if (watchedTime >= getDurationOfEachWatching()) {
            logDebug { "\u5df2\u7ecf\u5230\u8fbe\u6bcf\u6b21\u89c2\u770b\u9650\u5236\u65f6\u95f4\uff0cisAutoBreakingTiming=$isAutoBreakingTiming" }
            if (isAutoBreakingTiming) {
                logDebug { "isAutoBreakingTiming=true, \u81ea\u52a8\u5f00\u59cb\u8ba1\u65f6\u4f11\u606f\u65f6\u95f4" }
                startBreaking()
            } else {
                logDebug { "isAutoBreakingTiming=false, \u9700\u8981\u5916\u90e8\u81ea\u884c\u8c03\u7528 startBreakingTiming() \u65b9\u6cd5" }
            }
            //已经到达每次观看限制时间，内部已经保存数据
            return true
        }
        // Below the limit and with no break in progress, playback continues.
        return false
    }

    /**
     * Unlock requests for other tags are ignored; for this tag, the counters and break are
     * cleared.
     */
    override fun unlock(unlockTag: InterrupterTag) {
        if (Tag == unlockTag) {
            watchedTime = 0
            startedBreakingTimeMs = 0
            breakingTime = 0
            cancelBreakingJob()
        }
    }

    /**
     * Dropping the callback stops updates to the UI, while the stored counters are kept for the
     * next instance.
     */
    override fun release() {
        cancelBreakingJob()
        breakingCallback = null
    }

    /**
     * 监控观看时间标识
     */
    object Tag : InterrupterTag
}
