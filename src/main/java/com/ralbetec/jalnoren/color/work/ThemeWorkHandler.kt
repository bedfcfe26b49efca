/*
 * Schedules NotifyPeriodicWorker as a single named periodic WorkManager job, which runs only with
 * a connected network and a battery that is not low. Each createScheduleTask call reads the push
 * config on a background coroutine, picks the interval through resolveInterval, and replaces any
 * job already enqueued under the same name. WorkManager is initialized lazily on first use if the
 * app has not done so already.
 */
package com.ralbetec.jalnoren.color.work

import androidx.core.app.NotificationManagerCompat
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.crash.handler
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.ralbetec.android.base.BBModuleManager

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ThemeWorkHandler {

    /**
     * The scope runs on Dispatchers.Default with handler added to its context, and it is not bound
     * to any lifecycle, so launched work outlives the caller.
     */
    private val scope = CoroutineScope(Dispatchers.Default + handler)

    // 获取 WorkManager 实例 
    private val workManager by lazy {
        // WorkManager.initialize throws if called twice, so it runs only when no instance exists
        // yet.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(BBModuleManager.getContext(), Configuration.Builder().build());
        }
        WorkManager.getInstance(BBModuleManager.getContext())
    }

    /**
     * 添加一个定时任务来处理推送消息
     *
     * @param immediate 是否立即执行，默认不会执行
     */
    @JvmStatic
    fun createScheduleTask(immediate: Boolean = false) {
        // createScheduleTask returns at once, and the config check and enqueue happen later on the
        // scope.
        scope.launch {
            // When push is disabled, this only skips enqueueing; a job enqueued earlier is left in
            // place.
            if (!ConfigInitHelper.getInstance().developConfig.isEnablePush) {
                if (KidsAppUtil.isDebugMode()) {
                    KidsLogUtil.info(KidsLogTag.Work, "推送配置关闭，不处理推送任务")
                }
                return@launch
            }

            val pair = resolveInterval()
            val (interval, timeUnit) = pair

            if (KidsAppUtil.isDebugMode()) {
                KidsToastUtil.showLongToast("添加调度任务 ${if (immediate) "(立即)" else ""}：$interval $timeUnit")
            }

            val periodicWork =
                PeriodicWorkRequestBuilder<NotifyPeriodicWorker>(interval, timeUnit).apply {
                    // Without immediate, the first run waits one full interval. With a 6-hour
                    // interval it runs at 6 h, then every 6 h. With immediate, the first run can
                    // start as soon as the constraints are met.
                    if (!immediate) {
                        setInitialDelay(interval, timeUnit)
                    }
                    setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .setRequiresBatteryNotLow(true)
                            .build()
                    )
                }.build()

            KidsLogUtil.info(
                KidsLogTag.Work,
                "开始调度主题任务 immediate = %s interval = %s timeunit = %s enableNotify = %s",
                immediate,
                interval,
                timeUnit,
                NotificationManagerCompat.from(BBModuleManager.getContext()).areNotificationsEnabled()
            )

            // CANCEL_AND_REENQUEUE cancels the existing job of this name and enqueues the new one,
            // so every call restarts the timing with the latest interval.
            workManager.enqueueUniquePeriodicWork(
                "theme_open_work_name", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, periodicWork
            )
        }
    }

    /**
     * 解析定时任务的时间间隔，及时间单位
     */
    private fun resolveInterval(): Pair<Long, TimeUnit> {
        if (KidsAppUtil.isDebugMode()) {
            // Debug builds use 15 minutes, the shortest periodic interval WorkManager allows.
            return 15L to TimeUnit.MINUTES
        }
        val time = ConfigInitHelper.getInstance().developConfig.pushTimeHour
        KidsLogUtil.info(KidsLogTag.Work, "推送配置时长 = %s", time)
        // The config value is read as whole hours, so 24 schedules a run every 24 hours.
        return time.toLong() to TimeUnit.HOURS
    }

}
