/*
 * Declares a parameterless annotation that exists only in source; the compiler drops it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * @Desc 游戏ID(类上的)
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PackageGameID {
    companion object
}
