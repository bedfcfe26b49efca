/*
 * Forwards audio click and error events to EventsReporter, and turns one playback session into
 * play-count metrics. reportPlayProgress parses the sound's playableSource JSON for cloud id and
 * bit rate; if parsing fails these stay "" and 0. It scales the duration down by 1000 and derives
 * a completion flag, third-based segment markers, a play-scene code and a played-finished value.
 * Nothing is reported unless playTime is positive.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio.helper

import com.ralbetec.android.audioplayer.pojo.PlayableSoundSource
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.audio.PlayableSoundImpl
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

class AudioReportHelper {
    companion object {
        fun reportAudioAction(operation: String, resource: String, audioAlbumID: Int, audioID: Int) {
            EventsReporter.reportAudioAlbumPageClick(operation, resource, audioAlbumID, audioID)
        }

        fun reportAudioError(audioId: Int, audioAlbumId: Int, bitRate: Int?, cloudId: String?, errorInfo: String) {
            EventsReporter.reportAudioPlayFailure(audioId, audioAlbumId, bitRate, cloudId, errorInfo)
        }

        // 上报音频播放页点击
        fun reportAudioStatus(operation: String, resource: String, audioAlbumID: Int, audioID: Int) {
            EventsReporter.reportAudioPlayPageClick(operation, resource, audioAlbumID, audioID)
        }

        fun reportPlayProgress(
            sound: PlayableSoundImpl, playTime: Long, isUserDragProgressBar: Boolean, createTime: Long
        ) {
            var cloudId: String? = ""
            var bitRate = 0
            try {
                val playableSoundSource =
                    GsonUtils.fromJson(
                        sound.playableSource,
                        PlayableSoundSource::class.java
                    )
                cloudId = playableSoundSource.cloudId
                bitRate = playableSoundSource.bitRate
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // playTime is compared against this scaled value, so both must share a unit; for
            // example, 185000 becomes 185.
            val duration = (sound.duration / 1000).toLong()
            // Counts as complete when playTime is within 2 of the duration either way. With
            // duration 185, a playTime of 183 to 187 gives 1.
            val isComplete = if (abs((playTime - duration)) <= 2) 1 else 0
            var segmentatedPlayCount1 = 0
            var segmentatedPlayCount2 = 0
            // The thirds split works as follows for duration 180: below 60 both markers are 0, 60
            // to 119 sets only the first to the sound id, and 120 or more sets both. With duration
            // 0, any non-negative playTime falls into the last branch.
            if (playTime < (duration / 3.0)) {
                segmentatedPlayCount1 = 0
                segmentatedPlayCount2 = 0
            } else if (playTime >= (duration / 3.0) && playTime < (duration / 3.0) * 2) {
                segmentatedPlayCount1 = sound.id.toInt()
                segmentatedPlayCount2 = 0
            } else {
                segmentatedPlayCount1 = sound.id.toInt()
                segmentatedPlayCount2 = sound.id.toInt()
            }
            // 播放场景：1 按网络类型区分，2 记为4，3 记为3，其余为0
            var playScene = 0
            // Mobile data is checked before Wi-Fi for type 1. Types other than 1, 2 and 3 keep
            // scene 0.
            when (sound.playFromType) {
                3 -> playScene = 3
                2 -> playScene = 4
                1 ->
                    playScene = if (NetworkUtils.isMobilePhoneFlow()) {
                        2
                    } else if (NetworkUtils.isWifiConnected(BBModuleManager.getContext())) {
                        1
                    } else {
                        0
                    }
            }
            if (playTime > 0) {
                val map = mutableMapOf<String, Any>()
                val durationInt = duration.toInt()
                // Dragging forces 0, and a playTime above the duration is capped to it. Otherwise
                // the value tracks playTime; for example, playTime 150 and duration 200 give
                // 150/200*100*2.0 = 150.
                val playedFinished = if (isUserDragProgressBar) {
                    0
                }else if (playTime > durationInt) {
                    durationInt
                } else if (100 >= durationInt) {
                    playTime.toInt()
                } else {
                    ceil(playTime * 1.0f / durationInt * 100 * (durationInt / 100.0)).roundToInt()
                }
                // The extra map carries only the user's age group.
                map["AgeGroup"] = AgePageHelper.getAgeGroup()
                EventsReporter.reportAudioPlayCount(
                    sound.id,
                    playTime.toInt(),
                    sound.albumId.toString(),
                    bitRate.toString(),
                    cloudId ?: "",
                    playScene.toString(),
                    duration,//音频时长
                    sound.no.toString(),
                    createTime, //事件时间戳
                    isComplete,
                    segmentatedPlayCount1,
                    segmentatedPlayCount2,
                    playedFinished,
                    map
                )
            }
        }
    }
}
