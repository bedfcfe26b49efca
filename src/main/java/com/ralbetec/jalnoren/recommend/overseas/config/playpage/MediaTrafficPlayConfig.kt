/*
 * Carries the single useTrafficPlay flag, where 1 enables traffic playback and 0 disables it.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.playpage

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MediaTrafficPlayConfig (
    @SerializedName("useTrafficPlay")
    val useTrafficPlay:Int //是否使用流量播放 1：使用 0-不使用
)
