/*
 * Gives DrawConstant's quad arrays and identity matrix GL names; each property is the same array
 * object.
 */
package com.ralbetec.jalnoren.color.gl.base

import com.ralbetec.jalnoren.color.core.constant.DrawConstant

/**
 * GL 常量：全屏四边形（三角形带）和全屏矩阵，与 DrawConstant 同一组数据
 */
object GLConstant {

    val vertices: FloatArray = DrawConstant.VERTEX_COORDS

    val textureCoordinates: FloatArray = DrawConstant.TEXTURE_COORDS

    val fullScreenMatrix: FloatArray = DrawConstant.IDENTITY_MATRIX
}
