/*
 * Describes one saved coloring work with its image path, size and update time, plus a flag that
 * chooses the labels shown for it.
 */
package com.ralbetec.jalnoren.color.data.item

/**
 * 涂色 我的涂色
 */
data class DrawCreationItem(
    val categoryId: Int,
    val themeId: String,
    val drawId: String,
    val creationPath: String,
    val itemWidth: Int,
    val itemHeight: Int,
    val updateTime: Long,
    val isCreationType: Boolean = true,
    val photoFramePath: String? = null,
    val isModelPaint: Boolean = false,
    val modelId: String? = null
) {

    /**
     * 获取作品类型标签
     */
    fun getTypeLabel(): String {
        // A model paint gets one fixed label and everything else gets the artwork label, whatever
        // isCreationType holds.
        return if (isModelPaint) "模特" else "画作"
    }

    /**
     * 获取主题标签
     */
    fun getThemeLabel(): String {
        // For model paints the theme label repeats the type label instead of showing themeId.
        return if (isModelPaint) "模特" else themeId
    }
}
