package com.ralbetec.jalnoren.recommend.overseas.config.age

import androidx.annotation.Keep

/**
 * 年龄切换入口
 */
@Keep
data class AgeSwitchConfig(val isSwitchAge: Int)
