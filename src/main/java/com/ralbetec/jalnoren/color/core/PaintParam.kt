package com.ralbetec.jalnoren.color.core

/**
 * 涂色资源
 * @param paintId 涂色ID
 * @param drawId 绘图ID
 * @param resDir 资源根路径
 * @param loadInAssets 是否从assets加载资源
 */
data class PaintParam(
    val paintId: String = "",
    val drawId: String = "",
    val resDir: String = "",
    val loadInAssets: Boolean = false,
)
