/*
 * Three-float vector whose values are fixed at construction; Matrix4.setLookAt reads it for the
 * eye, center and up positions.
 */
package com.ralbetec.jalnoren.color.gl.base.math

class Vector3 constructor(
    x: Float = 0f, y: Float = 0f, z: Float = 0f
) {

    /**
     * The getters read this array; nothing changes it after init.
     */
    private val components = FloatArray(3)

    val x: Float
        get() = components[0]

    val y: Float
        get() = components[1]

    val z: Float
        get() = components[2]

    init {
        components[0] = x
        components[1] = y
        components[2] = z
    }

    override fun toString(): String {
        return "Vector3($x, $y, $z)"
    }
}
