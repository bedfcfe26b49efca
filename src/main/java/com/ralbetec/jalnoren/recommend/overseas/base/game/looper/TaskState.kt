package com.ralbetec.jalnoren.recommend.overseas.base.game.looper

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Source retention drops the annotation at compile time, so it cannot be read at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class TaskState {
    companion object
}
