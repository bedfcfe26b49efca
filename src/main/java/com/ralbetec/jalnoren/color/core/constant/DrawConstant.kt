package com.ralbetec.jalnoren.color.core.constant

/**
 * 绘制常量：全屏四边形的顶点、纹理坐标和矩阵
 *
 * Vertices and texture coordinates pair up in triangle-strip order (top-left, bottom-left,
 * top-right, bottom-right); texture t = 0 is the first bitmap row, the top of the image.
 * Callers copy the arrays before changing them.
 */
object DrawConstant {

    @JvmField
    val VERTEX_COORDS = floatArrayOf(
        -1f, 1f,
        -1f, -1f,
        1f, 1f,
        1f, -1f
    )

    @JvmField
    val TEXTURE_COORDS = floatArrayOf(
        0f, 0f,
        0f, 1f,
        1f, 0f,
        1f, 1f
    )

    @JvmField
    val DEFAULT_VERTEX = VERTEX_COORDS

    @JvmField
    val DEFAULT_COORDINATE = TEXTURE_COORDS

    @JvmField
    val IDENTITY_MATRIX = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f
    )

    @JvmField
    val DEFAULT_MATRIX = IDENTITY_MATRIX

    @JvmField
    val DEFAULT_TRANSFORM_MATRIX = IDENTITY_MATRIX
}
