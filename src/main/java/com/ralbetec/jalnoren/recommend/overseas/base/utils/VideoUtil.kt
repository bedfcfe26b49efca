/*
 * Gates video playback behind anti-addiction checks and manages the cached-video state.
 * runTaskChain runs three steps in order. A forbidden check stops the chain or lets it continue. A
 * rest check follows, through videoRestCheck. The last step resets refresh flags and runs the
 * caller's block. videoRestCheck first writes the interrupter settings and then asks an
 * InterrupterManager whether to interrupt; if so, a parental-verification dialog decides whether
 * the caller's callback runs. The cache helpers read or clear a named preference store, a
 * repository and a cache directory.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.content.Context
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.business2.taskchains.ITaskChain
import com.ralbetec.android.business2.taskchains.TaskChain
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.videoplayer.interrupter.DayBreakTimeInterrupter
import com.ralbetec.android.videoplayer.interrupter.InterrupterManager
import com.ralbetec.android.videoplayer.interrupter.InterrupterTag
import com.ralbetec.android.videoplayer.interrupter.NightBreakTimeInterrupter
import com.ralbetec.android.videoplayer.interrupter.WatchTimeInterrupter
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshDataHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.resolvePageTab
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoCacheRepo
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.video.service.VideoCacheService
import kotlinx.coroutines.launch

internal class VideoUtil {
    companion object {
        /**
         * 配置防沉迷拦截器参数。
         */
        private fun configureInterrupters() {
            // The reset boundary is 5 hours (5 * 60 * 60 * 1000 = 18,000,000 ms) after
            // TimeUtil.startOfToday().
            val dayStart: Long = TimeUtil.startOfToday() + (5 * 60 * 60 * 1000)
            //如果当前时间越过了上次使用后的凌晨5点，需要清零使用时长
            val currentTimeMillis = System.currentTimeMillis()
            // Resets the watch time only when the last recorded use falls strictly before today's
            // boundary and the boundary has already passed. For example, last use 04:00 and now
            // 09:00 resets it; last use 05:00 or later does not.
            if (Setting.getLastWatchTimeTimestamp() + 1 <= dayStart && dayStart <= currentTimeMillis) {
                WatchTimeInterrupter.reset()
            }
            // The timestamp is written after the comparison. Writing it first would make the reset
            // condition see the current time and never fire.
            Setting.setLastWatchTimeTimestamp(System.currentTimeMillis())
            //午休时间
            if (Setting.isVideoLunchBreakSwitch()) {
                DayBreakTimeInterrupter.saveMonitorEnabled(true)
                DayBreakTimeInterrupter.saveStartTime(Setting.getVideoLunchBreakRangeOfStart())
                DayBreakTimeInterrupter.saveEndTime(Setting.getVideoLunchBreakRangeOfEnd())
            } else {
                DayBreakTimeInterrupter.saveMonitorEnabled(false)
            }
            //夜间休息时间
            if (Setting.isVideoNightBreakSwitch()) {
                NightBreakTimeInterrupter.setMonitorEnabled(true)
                NightBreakTimeInterrupter.setStartTime(Setting.getVideoNightBreakRangeOfStart())
                NightBreakTimeInterrupter.setEndTime(Setting.getVideoNightBreakRangeOfEnd())
            } else {
                NightBreakTimeInterrupter.setMonitorEnabled(false)
            }
            //视频观看时长
            WatchTimeInterrupter.updateMonitorEnabled(true)
            WatchTimeInterrupter.updateDurationOfEachWatching(Setting.getVideoDurationPerUseTime().toLong())
            // The per-break duration is set to Long.MAX_VALUE.
            // Setting.getVideoDurationPerUseTime() only feeds the per-watch limit on the line
            // above.
            WatchTimeInterrupter.updateDurationOfEachBreaking(Long.MAX_VALUE)
        }

        /**
         * 任务链：处理禁用状态。
         */
        private fun handleForbidden(
            isForbidden: Boolean,
            chain: ITaskChain,
            objects: Array<Any?>
        ) {
            // When forbidden, the tip is shown and chain.next() is not called, so the rest check
            // and the caller's block never run.
            if (isForbidden) {
                ForbiddenUIHelper.showForbiddenVideoTip()
            } else {
                chain.next()
            }
        }

        /**
         * 任务链：休息校验，通过后继续。
         */
        private fun restCheckTask(
            context: Context,
            pageName: String?,
            chain: ITaskChain,
            objects: Array<Any?>
        ) {
            // The chain advances only when the rest check passes. That is either no interrupt, or
            // the parent check succeeding. Cancelling the dialog leaves the chain stopped.
            videoRestCheck(context, pageName) { proceedChain(chain) }
        }

        /**
         * 继续执行任务链（下一步）。
         */
        private fun proceedChain(chain: ITaskChain) {
            chain.next()
        }

        /**
         * 刷新数据并触发回调。
         */
        private fun refreshAndProceed(
            function: () -> Unit,
            chain: ITaskChain,
            objects: Array<Any?>
        ) {
            // This is the last task and it never calls chain.next(). The chain ends here after the
            // refresh flags are reset and the block runs.
            RefreshDataHelper.resetRefreshFlags()
            function.invoke()
        }

        /**
         * 展示防沉迷家长验证弹窗
         */
        private fun showParentCheck(
            context: Context,
            pageName: String?,
            manager: InterrupterManager,
            function: () -> Unit,
            policy: InterrupterTag
        ) {
            Mp3Player.playRaw(context, R.raw.tip_parent_check_use_function)
            ParentCheckDialog(
                context,
                R.string.dialog_parent_check_title_parental_verification_required,
                object : ParentCheckInterface {
                    override fun onPass() {
                        super.onPass()
                        Mp3Player.stop()
                        // Unlocks only the policy that triggered this dialog, on the same manager
                        // that raised it, before running the callback.
                        manager.unlock(policy)
                        function.invoke()
                    }

                    // Cancel stops the audio but never invokes the callback, so the guarded action
                    // is dropped.
                    override fun cancel() {
                        super.cancel()
                        Mp3Player.stop()
                    }
                },
                false
            ).withSource(buildInterruptLabel(policy, pageName))
                .show()
        }

        /**
         * 清除视频缓存信息
         */
        fun clearVideoCache() {
            // Runs in BaseApp.appScope, so this returns before the preferences and repository are
            // actually cleared.
            BaseApp.appScope.launch {
                SpUtil.getNamed("preview_video_cache").clear()
                VideoCacheRepo().clearVideoCache()
            }
        }

        fun buildPageKey(pageName: String?, moduleCode: String?, name: String? = null): String {
            val pair = resolvePageTab(pageName, moduleCode, name)
            val page = pair.first ?: ""
            val tab = pair.second ?: ""
            // For example, a resolved pair ("home", "tab1") gives "home|@|tab1". Null parts become
            // empty strings, so a fully unresolved page gives "|@|".
            return "$page|@|$tab"
        }

        fun buildInterruptLabel(policy: InterrupterTag, pageName: String?): String {
            //不同的拦截策略弹出不同的弹窗文案
            val preFix = if (pageName == "视频播放页") "视频播放页-" else "视频入口-"
            val interruptName = when (policy) {
                DayBreakTimeInterrupter.Tag, NightBreakTimeInterrupter.Tag -> {
                    "休息提醒"
                }

                else -> {
                    "每次观看时长"
                }
            }
            // For example, a night-break policy on "视频播放页" yields "视频播放页-休息提醒". A watch-time
            // policy from elsewhere yields "视频入口-每次观看时长".
            return preFix + interruptName
        }

        /**
         * 判断是否有视频缓存信息
         */
        suspend fun hasVideoCache(): Boolean {
            //检测是否有缓存
            val result = VideoCacheRepo().justGetAll()
            // The sources are checked in order: repository, then preference keys, then cache
            // directory. The method returns true as soon as any one of them is non-empty.
            if (result.isEmpty()) {
                val allKeys = SpUtil
                    .getNamed("preview_video_cache")
                    .allKeys
                if (allKeys.isEmpty()) {
                    val deleteFilePath = FileUtils.getFileDir(
                        VideoCacheService.getCacheDirectory().absolutePath
                    )
                    // False is reached only when all three sources are empty.
                    if (deleteFilePath.isEmpty()) {
                        //如果无缓存，则直接返回
                        return false
                    }
                }
            }
            return true
        }

        /**
         * 执行一条由多个任务组成的任务链
         */
        fun runTaskChain(
            context: Context,
            isForbidden: Boolean,
            pageName: String?,
            block: () -> Unit
        ) {
            // The order of addTask calls is the execution order. Each task moves on only through
            // its chain argument.
            TaskChain().apply {
                addTask { next, os -> handleForbidden(isForbidden, next, os) }
                addTask { next, os -> restCheckTask(context, pageName, next, os) }
                addTask { next, os -> refreshAndProceed(block, next, os) }
                start()
            }
        }

        /**
         * 休息校验，通过后执行 restPass 回调
         * 1. 午休、夜休、使用时长
         */
        fun videoRestCheck(context: Context, pageName: String?, restPass: () -> Unit) {
            // Settings are pushed into the interrupters before the manager and its instances are
            // created, so the check uses current limits and a watch time already reset at the
            // boundary.
            configureInterrupters()
            val interrupter = InterrupterManager()
            interrupter.setSuspended(true)
            interrupter.addInterrupters(
                WatchTimeInterrupter(),
                NightBreakTimeInterrupter(),
                DayBreakTimeInterrupter()
            )
            // The callback is registered before checkInterrupt(). That way a triggered policy can
            // open the parent dialog during the check.
            val shouldInterrupt =
                interrupter.setCallback { policy: InterrupterTag -> //展示拦截专注的弹窗
                    showParentCheck(context, pageName, interrupter, restPass, policy)
                }
                    .checkInterrupt()
            // When an interrupt fires, restPass is not called here. It runs only from the dialog's
            // onPass.
            if (!shouldInterrupt) {
                //未触发防沉迷时
                restPass.invoke()
            }
        }
    }
}
