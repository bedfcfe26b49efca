package com.ralbetec.jalnoren.color.core.dress.download.bean

/**
 * 换装组件分类下载参数: what DressUpDownManager.downloadClassify needs to download one component
 * classify package and record it in the model_classify table.
 */
data class ModelClassifyDownParam(
    val classifyId: String,
    val name: String,
    val modelId: String,
    val downUrl: String,
    val fileMd5: String
)
