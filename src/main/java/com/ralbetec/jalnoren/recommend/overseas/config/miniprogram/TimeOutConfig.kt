package com.ralbetec.jalnoren.recommend.overseas.config.miniprogram

import androidx.annotation.Keep

/**
 * 加载超时时间配置类（海外版）
 *
 */
@Keep
data class TimeOutConfig(

    //时长
    val overTime: Int

)
