/*
 * Holds a video's download-link fields as non-null values and builds them from a
 * VideoDownloadUrlResponse through the companion factory. Only the string fields are normalized,
 * and the numeric fields are copied as they are.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.VideoDownloadUrlResponse

data class VideoDownloadUrlBean(
    val authKey: String,
    val authUrl: String,
    val bitType: Int,
    val canRetry: Int,
    val cloudId: Int,
    val dataValue: String,
    val duration: Int,
    val endDuration: Int,
    val fileSize: Long,
    val fileType: Int,
    val headDuration: Int,
    val lang: String,
    val level: Int,
    val playUrl: String,
    val sdkKey: String,
    val sdkSecret: String
) {
    companion object {
        /**
         * Returns null for a null response. Otherwise each nullable string becomes an empty string
         * via orEmpty, so callers never see null text fields, while the ints and the long fileSize
         * pass through unchanged.
         */
        fun fromResponse(res: VideoDownloadUrlResponse?): VideoDownloadUrlBean? {
            if (res == null) return null
            return VideoDownloadUrlBean(
                authKey = res.authKey.orEmpty(),
                authUrl = res.authUrl.orEmpty(),
                bitType = res.bitType,
                canRetry = res.canRetry,
                cloudId = res.cloudId,
                dataValue = res.dataValue.orEmpty(),
                duration = res.duration,
                endDuration = res.endDuration,
                fileSize = res.fileSize,
                fileType = res.fileType,
                headDuration = res.headDuration,
                lang = res.lang.orEmpty(),
                level = res.level,
                playUrl = res.playUrl.orEmpty(),
                sdkKey = res.sdkKey.orEmpty(),
                sdkSecret = res.sdkSecret.orEmpty()
            )
        }
    }
}
