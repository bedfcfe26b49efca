/*
 * Gson-mapped root of the client-wide configuration, whose single video section may be null.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.universal

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ClientUniversalConfig(
    @SerializedName("videoConfig")
    val videoConfig: VideoConfig?
) : Serializable
