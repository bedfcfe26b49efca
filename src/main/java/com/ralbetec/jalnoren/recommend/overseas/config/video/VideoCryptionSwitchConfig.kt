package com.ralbetec.jalnoren.recommend.overseas.config.video

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 视频加密功能开关
 */
@Keep
data class VideoCryptionSwitchConfig(
    @SerializedName("isVideoCryption") val isVideoCryption: Int = 1
)
