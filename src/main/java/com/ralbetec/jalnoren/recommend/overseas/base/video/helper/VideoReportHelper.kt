/*
 * Reports the outcome of each video play to the request monitor and sends video flow and progress
 * events through EventsReporter. For an online first-policy play, onPlayStart reports network
 * state and starts a 5-second timer. The first of error, duration, manual switch or timeout then
 * reports the result, and the rest are dropped. The companion-object fields hold this state for
 * one play at a time, so calls for a new play replace the previous play's timer and flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.helper

import android.text.TextUtils
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.network.report.RequestReportMonitor
import com.ralbetec.jalnoren.recommend.overseas.base.network.report.RequestType
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoPlayUrlBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.entity.VideoPlayRealInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

class VideoReportHelper {
    companion object {
        /**
         * Last non-null video passed to onPlayStart; onManualSwitch uses it to decide what to
         * report as failed.
         */
        private var playInfo: VideoPlayRealInfo? = null
        /**
         * Pending timeout coroutine from startPreTask, cancelled once an outcome is reported or
         * the user switches.
         */
        private var job: Job? = null
        /**
         * Becomes true once an outcome has been reported for the current play; startPreTask resets
         * it to false.
         */
        private var pendingReport = AtomicBoolean(false)

        /**
         * 播放开始时调用
         */
        fun onPlayStart(videoInfo: VideoPlayRealInfo?) {
            playInfo = videoInfo?:return
            // Only online plays (playSource 0) on the first policy with policy info are tracked;
            // all other plays skip the report and the timer.
            if (videoInfo.playSource == 0 && videoInfo.firstPolicy && videoInfo.policyPlayInfo != null) {
                videoInfo.policyPlayInfo?.run {
                    RequestReportMonitor.reportNetworkState(
                        RequestType.VideoPlayApi(this.lang, this.videoID.toString())
                    )
                }
                startPreTask(videoInfo)
            } else {
                return
            }
        }

        private fun cancelPreTask() {
            job?.cancel()
        }

        /**
         * 播放失败时调用
         */
        fun reportPlayError(videoInfo: VideoPlayRealInfo?, errorInfo: String?, errorCode: String?) {
            if (videoInfo == null) return
            if (videoInfo.playSource == 0 && videoInfo.firstPolicy && videoInfo.policyPlayInfo != null) {
                // The atomic compare-and-set lets only the first caller report, whether it is an
                // error, the timeout or a duration. A racing reportPlayDuration then finds true
                // and stays silent.
                if (pendingReport.compareAndSet(false, true)) {
                    //上报失败
                    videoInfo.policyPlayInfo?.run {
                        RequestReportMonitor.reportFailure(
                            RequestType.VideoPlayApi(this.lang, this.videoID.toString()),
                            errorInfo ?: "",
                            errorCode ?: "",
                        )
                    }
                    cancelPreTask()
                    pendingReport.set(true)
                }
            } else {
                return
            }

        }

        /**
         * 播放完成时调用
         */
        fun reportPlayDuration(videoInfo: VideoPlayRealInfo?, tookMs: Long) {
            if (videoInfo == null) return
            if(videoInfo.playSource == 0 && videoInfo.firstPolicy && videoInfo.policyPlayInfo != null){
                // Shares the flag with reportPlayError, so a success after a timeout failure is
                // not reported, and the reverse also holds.
                if (pendingReport.compareAndSet(false, true)) {
                    //上报成功
                    videoInfo.policyPlayInfo?.run {
                        // A completed play is reported with its elapsed time through
                        // reportRequestSlow rather than a separate success call.
                        RequestReportMonitor.reportRequestSlow(
                            RequestType.VideoPlayApi(this.lang, this.videoID.toString()),
                            tookMs
                        )
                    }
                    cancelPreTask()
                    pendingReport.set(true)
                }
            }else {
                return
            }

        }

        /**
         * 手动切换时调用
         */
        fun onManualSwitch() {
            job?.cancel()
            // playInfo may belong to a play that was never tracked; reportPlayError's own guard
            // then drops it.
            playInfo?.let {
                // Skips the call once an outcome is already out. reportPlayError's compare-and-set
                // still guards the case where the flag flips between these calls.
                if (!pendingReport.get()) {
                    reportPlayError(it, "手动切换", null)
                }
            }
        }

        /**
         * 5秒内未上报结果时按超时失败上报
         */
        private fun startPreTask(videoInfo: VideoPlayRealInfo) {
            // Any timer from an earlier play is cancelled, and the flag is cleared before the new
            // timer is launched.
            job?.cancel()
            pendingReport.set(false)
            job = BaseApp.appScope.launch(Dispatchers.IO) {
                // If nothing sets the flag within 5000 ms, the play is reported as failed with a
                // timeout message.
                delay(5000)
                reportPlayError(videoInfo, "超时5秒", null)
            }
        }

        /**
         * 视频流程上报
         */
        fun reportSourceEvent(
            detailBean: VideoDetailBean? = null,
            videoPlayInfo: VideoPlayRealInfo? = null,
            policyBean: VideoPlayUrlBean? = null,
            albumID: String? = null,
            triggerTiming: String,
            errorInfo: String? = null,
            networkStatus: String? = null,
            playTime: String? = null,
            resource: String
        ) {
            // Any exception from building or sending the event is swallowed, so reporting never
            // breaks playback.
            runCatching {
                EventsReporter.reportVideoFlow(
                    detailBean?.id?.toString(),
                    albumID,
                    videoPlayInfo?.run {
                        // Definition comes from the cache bean (source 2), the policy info (source
                        // 0) or the download info (other sources). Calling toString on a null
                        // definition yields the text "null", so the policyBean fallback applies
                        // only when videoPlayInfo itself is null.
                        when (this.playSource) {
                            2 -> {
                                videoPlayInfo.cacheBean?.definition.toString()
                            }
                            0 -> {
                                videoPlayInfo.policyPlayInfo?.videoDefinition.toString()
                            }
                            else -> {
                                videoPlayInfo.downloadInfo?.videoDefinition.toString()
                            }
                        }
                    } ?: policyBean?.bitType?.toString(),
                    videoPlayInfo?.run {
                        when (this.playSource) {
                            0 -> {
                                videoPlayInfo.policyPlayInfo?.cloudId.toString()
                            }
                            else -> {
                                // Non-online sources give null here, so policyBean's cloudId is
                                // used for them.
                                null
                            }
                        }
                    }
                        ?: policyBean?.cloudId
                            ?.toString(),
                    triggerTiming.replace(
                        "SOURCE",
                        when (videoPlayInfo?.playSource) {
                            // The "SOURCE" placeholder in triggerTiming becomes cache, online or
                            // download. A null videoPlayInfo has a null playSource and falls to
                            // the download label.
                            2 -> "缓存"
                            0 -> "在线"
                            else -> "下载"
                        }
                    ),
                    errorInfo?.takeIf { it.length > 500 }?.slice(0..500) ?: errorInfo,
                    networkStatus
                        ?.let { if (NetworkUtils.isConnected(BBModuleManager.getContext())) "有网-$it" else "无网-$it" },
                    playTime,
                    resource
                )

            }
        }

        /**
         * 视频播放进度上报
         */
        fun reportPlayProgress(
            currentClassName: String,
            detailBean: VideoDetailBean?,
            videoPlayInfo: VideoPlayRealInfo?,
            policyBean: VideoPlayUrlBean?,
            albumID: String?,
            playTime: Int,
            createTime: Long,
            playProcess: Float,//0 1/3 1/3-- 2/3 2/3-1
            isPlayEnd: Boolean,
            resource: String
        ) {
            runCatching {
                // "无" marks a missing value in every progress field.
                val saVideoID = detailBean?.id?.toString() ?: "无"
                val saAlbumId = albumID ?: "无"
                val saCloudId = videoPlayInfo?.run {
                    when (videoPlayInfo.playSource) {
                        0 -> {
                            videoPlayInfo.policyPlayInfo?.cloudId.toString()
                        }

                        else -> {
                            "无"
                        }
                    }
                } ?: policyBean?.cloudId
                    ?.toString() ?: "无"
                val saDefId = videoPlayInfo?.run {
                    when (videoPlayInfo.playSource) {
                        2 -> {
                            videoPlayInfo.cacheBean?.definition.toString()
                        }

                        0 -> {
                            videoPlayInfo.policyPlayInfo?.videoDefinition.toString()
                        }

                        else -> {
                            videoPlayInfo.downloadInfo?.videoDefinition.toString()
                        }
                    }
                } ?: policyBean?.bitType
                    ?.toString() ?: "无"

                var saProcessEnd = 0
                var saProcessMid = 0
                var saProcessLate = 0
                // Progress buckets are checked in order, so boundary values fall to the lower
                // bucket. For example, 0.33 gives all zeros, 0.5 sets only mid, and 0.66 still
                // sets only mid. A value of 0.8 sets mid and late, and sets end too when isPlayEnd
                // is true. Values below 0 or above 1 leave all three at 0.
                if(playProcess == 0f){
                    saProcessEnd = 0
                    saProcessMid = 0
                    saProcessLate = 0
                }else if(playProcess >= 0f && playProcess <= 0.33f){
                    saProcessEnd = 0
                    saProcessMid = 0
                    saProcessLate = 0
                }else if(playProcess >= 0.33f && playProcess <= 0.66f){
                    saProcessEnd = 0
                    saProcessMid = 1
                    saProcessLate = 0
                }else if(playProcess >= 0.66f && playProcess <= 1f){
                    saProcessEnd = if(isPlayEnd) 1 else 0
                    saProcessMid = 1
                    saProcessLate = 1
                }
                val pageResourceExtra = LinkedHashMap<String, Any>()
                pageResourceExtra["AgeGroup"] = AgePageHelper.getAgeGroup()
                val sourceModuleInfo = resource
                // A resource such as "Home|@|Banner" yields PageResource Home and ModuleResource
                // Banner. Because of the contains check, the split always has at least two parts,
                // and an empty part is left out of the map.
                if(sourceModuleInfo.isNotEmpty() && sourceModuleInfo.contains("|@|")){
                    val arr = sourceModuleInfo.split("|@|")
                    if(!TextUtils.isEmpty(arr[0])){
                        pageResourceExtra["PageResource"] = arr[0]
                    }
                    if(!TextUtils.isEmpty(arr[1])){
                        pageResourceExtra["ModuleResource"] = arr[1]
                    }

                }
                EventsReporter.reportVideoPlayTime(currentClassName,saVideoID,saAlbumId,saDefId,saCloudId,playTime,createTime,saProcessMid,saProcessLate,saProcessEnd,
                pageResourceExtra)
            }
        }

        /**
         * 将文案中的 N 替换为数量
         */
        fun formatWithCount(label: String, count: Int): String {
            // Every capital N in the label is replaced, so "N episodes" with 12 gives "12
            // episodes".
            return label.replace("N", count.toString())
        }

    }

}
