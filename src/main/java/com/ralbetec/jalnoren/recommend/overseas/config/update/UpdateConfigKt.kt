/*
 * Picks which update config to offer for a given version, falling back to the list's first entry.
 */
@file:JvmName("UpdateConfigKt")

package com.ralbetec.jalnoren.recommend.overseas.config.update

/**
 * 找到供用户更新的配置
 */
fun List<UpdateConfig>?.findByTargetVersion(appVersionFromGP: Int): UpdateConfig? {
    if (isNullOrEmpty()) return null
    // An exact match wins. For targets [130, 125] and an argument of 140, nothing matches, so 130
    // is returned.
    var target = firstOrNull { it.targetUpdateVersion == appVersionFromGP }
    target ?: run { target = firstOrNull() }
    return target
}
