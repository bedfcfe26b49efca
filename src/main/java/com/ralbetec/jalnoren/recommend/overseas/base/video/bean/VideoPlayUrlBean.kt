/*
 * Holds a video's play-link fields as non-null values and offers two companion factories: one
 * builds the bean from a VideoPlayUrlResponse and one makes a field-by-field copy of an existing
 * bean. Both return null when given null, so a caller can chain them on optional results without
 * extra checks.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.VideoPlayUrlResponse

data class VideoPlayUrlBean(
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
         * Builds a new instance with every constructor property taken from res. Because all
         * properties are immutable vals, the result equals res under data-class equality but is a
         * distinct object.
         */
        fun fromBean(res: VideoPlayUrlBean?): VideoPlayUrlBean? {
            if (res == null) return null
            return VideoPlayUrlBean(
                authKey = res.authKey,
                authUrl = res.authUrl,
                bitType = res.bitType,
                canRetry = res.canRetry,
                cloudId = res.cloudId,
                dataValue = res.dataValue,
                duration = res.duration,
                endDuration = res.endDuration,
                fileSize = res.fileSize,
                fileType = res.fileType,
                headDuration = res.headDuration,
                lang = res.lang,
                level = res.level,
                playUrl = res.playUrl,
                sdkKey = res.sdkKey,
                sdkSecret = res.sdkSecret
            )
        }
        /**
         * Works like the download-link factory: each nullable string from the response becomes an
         * empty string via orEmpty, and the numbers are copied unchanged.
         */
        fun fromResponse(res: VideoPlayUrlResponse?): VideoPlayUrlBean? {
            if (res == null) return null
            return VideoPlayUrlBean(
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
