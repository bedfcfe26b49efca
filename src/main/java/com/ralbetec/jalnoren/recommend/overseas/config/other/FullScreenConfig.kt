package com.ralbetec.jalnoren.recommend.overseas.config.other

import androidx.annotation.Keep

/**
 * 界面全面屏配置
 *
 */
@Keep
data class FullScreenConfig(

    //是否开启全面屏模式 ：1 是   0否
    val isAutoFullScreen: Int,

    //提示时间间隔
    val fullScreenIntervalTime: Int

) {
    /**
     * 全面屏是否开启
     */
    fun isAutoFullScreenEnabled() = isAutoFullScreen == 1
}
