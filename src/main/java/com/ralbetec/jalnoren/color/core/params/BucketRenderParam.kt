package com.ralbetec.jalnoren.color.core.params

import com.ralbetec.jalnoren.color.core.dress.TexManager
import com.ralbetec.jalnoren.color.gl.base.math.Matrix4

/**
 * Tag: 涂色 渲染单元需要的参数
 */
class BucketRenderParam(
    override val matrix: Matrix4,
    val maskTexId: Int,
    val orgTexId: Int,
    val renderRatio: Float,
    val texManager: TexManager,
    val type: Int,
    val drawColor: Int,
    val maskColor: Int,
    val gradientColor: Int,
    val texPath: String,
    val decTexPath: String,
    val orgAlpha: Float
) : RenderParam
