package com.ralbetec.jalnoren.color.core.dress.data

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.core.v2.records.BasePaintRecord

/**
 * 模板换装涂鸦记录数据
 */
@Keep
data class ModelPaintRecordData(
    /**
     * 作品id
     */
    val drawId: String = "",

    /**
     * 模板id
     */
    val modelId: String = "",

    /**
     * 模板所属作品id
     */
    val modelDrawId: String = "",

    /**
     * 涂鸦记录列表
     */
    val recordList: List<BasePaintRecord> = emptyList(),

    /**
     * 涂鸦进度
     */
    val progress: Float = 0f,

    /**
     * 作品涂鸦后缩略图
     */
    val paintImage: String? = null
)
