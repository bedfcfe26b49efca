/*
 * Holds a drawing's paint state: its paint record list, image path, progress, and create and
 * update times.
 */
package com.ralbetec.jalnoren.color.core.bean

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.core.v2.records.BasePaintRecord

/**
 * 绘制记录对应的bean
 */
@Keep
data class CanvasRecordBean(
    val drawId: String = "",
    val paintRecordList: List<BasePaintRecord> = emptyList(),
    val paintImage: String? = null,
    val progress: Float = 0f,
    val createTime: Long = 0L,
    var updateTime: Long = 0L,
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var hasClearOrRevoke: Boolean = false
}
