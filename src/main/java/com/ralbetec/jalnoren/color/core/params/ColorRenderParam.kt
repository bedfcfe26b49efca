package com.ralbetec.jalnoren.color.core.params

import com.ralbetec.jalnoren.color.gl.base.math.Matrix4

/**
 * Tag: 纯色图片渲染单元需要的参数
 */
class ColorRenderParam(override val matrix : Matrix4, val color : Int) : RenderParam{
}
