/*
 * A null config, or an isSwitchAge other than 1, means the age switch is off.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.age

/**
 * 是否显示年龄切换
 * 1、显示
 */
fun AgeSwitchConfig?.isAgeSwitchOn(): Boolean {
    return if (this == null) {
        false
    } else {
        isSwitchAge == 1
    }
}
