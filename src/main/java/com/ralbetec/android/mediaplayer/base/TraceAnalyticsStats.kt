/*
 * Records timing and source details for one playback attempt and flattens them into string pairs
 * for analytics. Every duration is measured from triggerPlayTime, which is captured at
 * construction. onSourceGained, onPrepared and onPlaying each subtract an earlier stage, so they
 * are meant to be called in that order. Durations that never happen stay at -1 in the map.
 */
package com.ralbetec.android.mediaplayer.base

import androidx.annotation.Keep

/**
 * 用于统计播放流程中的打点信息
 */
@Keep
data class TraceAnalyticsStats(
    private val mediaType: String, //资源的类型
    private val mediaId: String,
    private val mediaName: String, //资源的标题
    private val isAutoPlay: Boolean,

    private var retryTimes: Int = 0,
    private val triggerPlayTime: Long = System.currentTimeMillis(), //开始播放的时间戳

    private var gainedSourceCostTime: Int = -1, //开始播放时，到拿到播放地址的耗时（毫秒）
    private var sourceIspCode: String = "", //播放资源的ISP线路（播放地址包含的ISP信息）
    private var sourceCodec: Int = -1, //播放资源的编码（编码的id值）
    private var sourcePath: String = "", //播放资源的播放地址
    private var sourceBitRate: String = "", //播放资源的码率

    private var onPreparedCostTime: Int = -1, //拿到播放地址时，到prepared回调的耗时（毫秒）
    private var onPreparedToShowAd: Boolean = false, //prepared回调时是否展示广告

    private var onPlayingCostTime: Int = -1, //开始播放时，到playing回调的耗时减去onPreparedCostTime（毫秒）

    private var onErrorTime: Int = -1, //开始播放时，到error回调的耗时（毫秒）

    private var isPlaySuccess: Boolean = false //是否播放成功（是否触发过onPrepared回调，如果有触发，则无论后续有没有error，都直接判定为播放成功）
) {

    fun onAdShow() {
        onPreparedToShowAd = true
    }

    fun onError() {
        // Elapsed time from the trigger, not from the previous stage. A later call overwrites an
        // earlier one.
        onErrorTime = (System.currentTimeMillis() - triggerPlayTime).toInt()
    }

    fun onPlaying() {
        // Keeps only the first positive measurement. A result of 0 or less is recomputed on the
        // next call.
        if (onPlayingCostTime > 0) {
            return
        }
        // Example: source gained at 200 ms and prepared at 500 ms gives onPreparedCostTime 300, so
        // playing at 650 ms gives 650 - 300 = 350.
        onPlayingCostTime =
            (System.currentTimeMillis() - triggerPlayTime - onPreparedCostTime).toInt()
    }

    fun onPrepared() {
        // Nothing resets this flag, so an onError after it leaves the attempt counted as
        // successful.
        isPlaySuccess = true
        // Example: prepared at 500 ms after the source was gained at 200 ms gives 300.
        onPreparedCostTime =
            (System.currentTimeMillis() - triggerPlayTime - gainedSourceCostTime).toInt()
    }

    fun onSourceGained(
        ispCode: String,
        bitRate: String,
        codec: Int,
        path: String
    ) {
        gainedSourceCostTime = (System.currentTimeMillis() - triggerPlayTime).toInt()
        this.sourceIspCode = ispCode
        this.sourceBitRate = bitRate
        this.sourceCodec = codec
        this.sourcePath = path
    }

    /**
     * Every value is turned into a string, so -1 marks a stage that was never reached.
     */
    fun toMap(): Map<String, String> {
        return mapOf(
            "mediaType" to mediaType,
            "mediaId" to mediaId,
            "mediaName" to mediaName,
            "isAutoPlay" to isAutoPlay.toString(),
            "retryTimes" to retryTimes.toString(),
            "triggerPlayTime" to triggerPlayTime.toString(),
            "gainedSourceCostTime" to gainedSourceCostTime.toString(),
            "sourceIspCode" to sourceIspCode,
            "sourceCodec" to sourceCodec.toString(),
            "sourcePath" to sourcePath,
            "sourceBitRate" to sourceBitRate,
            "onPreparedCostTime" to onPreparedCostTime.toString(),
            "onPreparedToShowAd" to onPreparedToShowAd.toString(),
            "onPlayingCostTime" to onPlayingCostTime.toString(),
            "onErrorTime" to onErrorTime.toString(),
            "isPlaySuccess" to isPlaySuccess.toString(),
        )
    }
}
