/*
 * Holds the in-package game guide's function switch, show count and return number.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.packagegame

import androidx.annotation.Keep

@Keep
data class InsidePackageGameGuideConfig(
    //功能开关
    val funSwitch:Boolean,
    //展示次数
    val showTimes:Int,
    val returnNum:Int
)
