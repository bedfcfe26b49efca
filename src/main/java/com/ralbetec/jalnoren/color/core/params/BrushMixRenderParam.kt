package com.ralbetec.jalnoren.color.core.params

import com.ralbetec.jalnoren.color.gl.base.math.Matrix4

/**
 * Tag: 画笔Mix 渲染单元需要的参数
 */
data class BrushMixRenderParam(
    override val matrix: Matrix4,
    val maskTexId: Int,
    val brushFboTexId: Int,
    val maskColor: Int,
    val colorFboTexId: Int,
    val renderMode: Int
) : RenderParam
