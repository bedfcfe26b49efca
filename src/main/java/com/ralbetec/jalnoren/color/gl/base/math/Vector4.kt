/*
 * Mutable four-float vector; set overwrites all four values and returns this, so calls can be
 * chained.
 */
package com.ralbetec.jalnoren.color.gl.base.math

class Vector4 constructor(
    x: Float = 0f, y: Float = 0f, z: Float = 0f, w: Float = 0f
) {
    val x get() = components[0]
    val y get() = components[1]
    val z get() = components[2]
    val w get() = components[3]

    /**
     * It must be declared before the init block, because initializers run in order and set writes
     * into this array.
     */
    val components = FloatArray(4)

    init {
        set(x, y, z, w)
    }

    fun set(x: Float, y: Float, z: Float, w: Float): Vector4 {
        components[0] = x
        components[1] = y
        components[2] = z
        components[3] = w
        return this
    }

    override fun toString(): String {
        return "Vector4($x, $y, $z, $w)"
    }

}
