/*
 * Declares a parameterless marker annotation that exists only in source, not in compiled classes.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * @Desc 游戏标识(类上的)
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PackageGameIdent {
    companion object
}
