/*
 * Holds a 4x4 OpenGL matrix that android.opengl.Matrix edits in place. Each method returns this so
 * calls can chain, and setIdentity should run first because a new array is all zeros.
 */
package com.ralbetec.jalnoren.color.core.helper

import android.opengl.Matrix

class ScaleMatrixHelper {

    val matrix: FloatArray = FloatArray(16)

    fun setIdentity(): ScaleMatrixHelper {
        Matrix.setIdentityM(matrix, 0)
        return this
    }

    fun scale(scaleX: Float, scaleY: Float, scaleZ: Float): ScaleMatrixHelper {
        Matrix.scaleM(matrix, 0, scaleX, scaleY, scaleZ)
        return this
    }

    fun translate(translateX: Float, translateY: Float, translateZ: Float): ScaleMatrixHelper {
        Matrix.translateM(matrix, 0, translateX, translateY, translateZ)
        return this
    }
}
