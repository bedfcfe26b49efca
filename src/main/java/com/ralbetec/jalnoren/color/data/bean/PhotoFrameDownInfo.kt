/*
 * Immutable snapshot of a photo frame download: its state, progress and optional error message.
 */
package com.ralbetec.jalnoren.color.data.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class PhotoFrameDownInfo(
        private val name: String,
        @param:DownState val state: Int = 0,
        val progress: Int = 0,
        private val errorMsg: String? = null
) {
    companion object

    /**
     * Marker for state values, kept at runtime.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DownState
}
