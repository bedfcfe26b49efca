package com.ralbetec.jalnoren.recommend.overseas.config.other

import androidx.annotation.Keep

/**
 * 其他配置
 *
 */
@Keep
data class OtherConfig(

    //全面屏配置
    val fullScreenConfig: FullScreenConfig

)
