package com.ralbetec.jalnoren.color.core.params

import com.ralbetec.jalnoren.color.gl.base.math.Matrix4

/**
 * Tag: 画笔图片渲染单元需要的参数
 */
data class BrushRenderParam(
    override val matrix: Matrix4,
    val renderRatio: Float,
    val viewRatio: Float,
    val brushTexId: Int,
    val alpha: Float
) : RenderParam
