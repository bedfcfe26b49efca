package com.ralbetec.jalnoren.color.core.dress.data

import androidx.annotation.Keep

/**
 * 换装历史记录数据
 */
@Keep
data class ModelDressUpPreviewRecord(
    val modelId: String = "",
    // 绘制ID
    val modelDrawId: String = "",
    val modelName: String = "",
    val dressUpImagePath: String = "",
    val createTime: Long = System.currentTimeMillis(),
    // 使用的组件ID列表
    val componentIds: String? = null
)
