package com.ralbetec.jalnoren.color.core.params

import com.ralbetec.jalnoren.color.gl.base.math.Matrix4

/**
 * Tag: texture 渲染单元需要的参数
 */
class TextureRenderParam(override val matrix: Matrix4, val texId: Int): RenderParam
