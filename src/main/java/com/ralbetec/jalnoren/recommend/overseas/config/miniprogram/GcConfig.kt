package com.ralbetec.jalnoren.recommend.overseas.config.miniprogram

import androidx.annotation.Keep

/**
 * 游戏时长配置类（海外版）
 *
 */
@Keep
data class GcConfig(

    //游戏时长
    val gCTime: Int

)
