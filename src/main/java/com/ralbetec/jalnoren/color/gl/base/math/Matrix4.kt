/*
 * Holds a 4x4 column-major float matrix and changes it in place through android.opengl.Matrix;
 * every operation returns this for chaining.
 */
package com.ralbetec.jalnoren.color.gl.base.math

import android.opengl.Matrix

/**
 * The default clones IDENTITY so instances never share it; a passed array is kept as is, so the
 * caller's later changes show through.
 */
class Matrix4 constructor(
    values: FloatArray = IDENTITY.clone()
) {
    val values: FloatArray = values

    fun setOrtho(
        left: Float,
        right: Float,
        bottom: Float,
        top: Float,
        near: Float,
        far: Float
    ) = apply {
        Matrix.orthoM(values, 0, left, right, bottom, top, near, far)
    }

    /**
     * Computes values × vec back into vec; vec is copied because multiplyMV's output must not
     * overlap its inputs. It returns the matrix, not the vector.
     */
    fun transformVector(vec: FloatArray) = apply {
        Matrix.multiplyMV(vec, 0, values, 0, vec.copyOf(), 0)
    }

    /**
     * Sets this to lhs × rhs; copying both operands lets this be either one, as in m.multiply(m,
     * t).
     */
    fun multiply(lhs: Matrix4, rhs: Matrix4) = apply {
        Matrix.multiplyMM(values, 0, lhs.values.copyOf(), 0, rhs.values.copyOf(), 0)
    }

    fun setIdentity() = apply { Matrix.setIdentityM(values, 0) }

    /**
     * scale and translate change the current matrix, while setOrtho, setLookAt and setIdentity
     * overwrite all 16 values.
     */
    fun scale(sx: Float, sy: Float, sz: Float) = apply {
        Matrix.scaleM(values, 0, sx, sy, sz)
    }

    fun setLookAt(
        eye: Vector3,
        center: Vector3,
        up: Vector3
    ) = apply {
        Matrix.setLookAtM(
            values,
            0,
            eye.x,
            eye.y,
            eye.z,
            center.x,
            center.y,
            center.z,
            up.x,
            up.y,
            up.z
        )
    }

    fun translate(x: Float, y: Float, z: Float) = apply {
        Matrix.translateM(values, 0, x, y, z)
    }

    companion object {

        private val IDENTITY = floatArrayOf(
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
        )
    }
}
