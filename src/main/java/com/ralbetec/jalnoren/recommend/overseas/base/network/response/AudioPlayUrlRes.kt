package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 音频播放地址响应
 */
@Keep
data class AudioPlayUrlRes(
    /**
     * 回退策略
     */
    @SerializedName("canRetry")
    val canRetry: Int,

    /**
     * 播放策略ID
     */
    @SerializedName("policyID")
    val policyId: Int,

    /**
     * 码率
     */
    @SerializedName("rate")
    val rate: Int,

    /**
     * 播放地址
     */
    @SerializedName("url")
    val url: String?,

    /**
     * 语言
     */
    @SerializedName("lang")
    val lang: String,

    /**
     * 播放时长
     */
    val duration: Int,

)
