package com.ralbetec.jalnoren.color.core.dress.data

import androidx.annotation.Keep

/**
 * 模板换装记录
 */
@Keep
data class ModelDressUpRecord(
    /**
     * 模板id
     */
    val modelId: String,
    /**
     * 预览图列表
     */
    val previewList: List<ModelDressUpPreviewRecord>
)
