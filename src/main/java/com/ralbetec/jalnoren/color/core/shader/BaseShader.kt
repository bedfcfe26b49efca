/*
 * Sets up two-component float vertex position and texture coordinate attributes from direct
 * buffers for subclasses that find the attribute locations themselves. The buffers begin with the
 * default quad from DrawConstant. Subclasses must set the locations before calling the enable
 * helpers, and they pair each enable call with the matching disable call after drawing.
 */
package com.ralbetec.jalnoren.color.core.shader

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.constant.DrawConstant
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import java.nio.FloatBuffer

abstract class BaseShader {

    protected open var vertexBuffer: FloatBuffer = OpenGLHelper.toFloatBuffer(
        DrawConstant.DEFAULT_VERTEX
    )

    protected open var textureCoordBuffer: FloatBuffer = OpenGLHelper.toFloatBuffer(
        DrawConstant.DEFAULT_COORDINATE
    )

    protected val handles = IntArray(1)

    /**
     * −1 means the location has not been looked up; subclasses must assign real locations before
     * calling the enable helpers.
     */
    protected open var textureCoordLocation = -1
    protected open var positionLocation = -1
    protected open var matrixLocation = -1

    protected fun enableTextureAttrib() {
        // glVertexAttribPointer reads from the buffer's current position, so it is rewound first.
        textureCoordBuffer.position(0)
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer)
        GLES20.glEnableVertexAttribArray(textureCoordLocation)
    }

    protected fun disableTextureAttrib() {
        GLES20.glDisableVertexAttribArray(textureCoordLocation)
    }

    /**
     * Positions are read as two floats per vertex, so the vertex data must be 2D.
     */
    protected fun enablePositionAttrib() {
        vertexBuffer.position(0)
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(positionLocation)
    }

    protected fun disablePositionAttrib() {
        GLES20.glDisableVertexAttribArray(positionLocation)
    }

}
