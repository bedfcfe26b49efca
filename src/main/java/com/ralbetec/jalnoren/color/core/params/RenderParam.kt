/*
 * Every render parameter type, whatever else it carries, must supply a Matrix4.
 */
package com.ralbetec.jalnoren.color.core.params

import com.ralbetec.jalnoren.color.gl.base.math.Matrix4

/**
 * Tag: 渲染单元的参数，每一种渲染单元都有自己需要的渲染参数，比如矩阵操作，texture，脏区等
 */
interface RenderParam {
    val matrix: Matrix4
}
