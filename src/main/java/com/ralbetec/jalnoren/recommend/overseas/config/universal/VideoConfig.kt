/*
 * Gson-mapped video settings, holding the retryNumber field from JSON as a plain Int.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.universal

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class VideoConfig(
    @SerializedName("retryNumber")
    val retryNumber: Int
) : Serializable
