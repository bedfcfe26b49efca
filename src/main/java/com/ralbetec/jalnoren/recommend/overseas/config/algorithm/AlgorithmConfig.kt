package com.ralbetec.jalnoren.recommend.overseas.config.algorithm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 算法库配置
 */
@Keep
data class AlgorithmConfig(
    @SerializedName("filePath")
    val filePath: String?
)
