package com.ralbetec.jalnoren.recommend.overseas.config.matrix

import androidx.annotation.Keep

/**
 * 判断矩阵海外版本是否集成访问Google市场的配置
 */
@Keep
data class MatrixOpenHalfSheetGoogleMarketConfig(

    //是否开启半屏Google市场(Google市场)
    val isOpenHalfSheetGoogleMarket: Boolean


)
