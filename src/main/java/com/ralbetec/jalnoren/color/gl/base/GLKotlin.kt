/*
 * Returns the Euclidean distance between two points, computed in double precision.
 */
package com.ralbetec.jalnoren.color.gl.base

import kotlin.math.sqrt

fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    val dx = x1 - x2
    val dy = y1 - y2
    return sqrt((dx * dx + dy * dy).toDouble()).toFloat()
}
