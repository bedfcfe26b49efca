/*
 * Forms the shared base for the GL shaders: subclasses provide vertex and fragment source, and
 * this class builds the ShaderProgram and feeds it the quad position and texture coordinate
 * buffers. A subclass draw method calls draw(matrix) or drawWithParam(param) to use the program
 * and bind attributes. It then sets its own uniforms and textures and issues glDrawArrays. prepare
 * and finish release and relink the program, and the setters let a subclass or caller swap the
 * buffers between draws.
 */
package com.ralbetec.jalnoren.color.core.shader

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.core.params.RenderParam
import com.ralbetec.jalnoren.color.gl.base.GLConstant
import com.ralbetec.jalnoren.color.gl.base.ShaderProgram
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

abstract class BaseShader2<in Param : RenderParam> {

    /**
     * Direct native-order buffers are needed for GL to read client memory; size × 4 converts the
     * float count to bytes.
     */
    protected open var vertexBuffer: Buffer =
        ByteBuffer.allocateDirect(GLConstant.vertices.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(GLConstant.vertices)
            .position(0)

    protected open var textureCoordinateBuffer: Buffer =
        ByteBuffer.allocateDirect(GLConstant.textureCoordinates.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(GLConstant.textureCoordinates)
            .position(0)

    /**
     * Lazy, so the subclass source getters (some read asset files) run only on first use and can
     * rely on subclass state being ready.
     */
    protected val program: ShaderProgram by lazy {
        ShaderProgram(vertexSource, fragmentSource)
    }

    protected abstract val vertexSource: String

    protected abstract val fragmentSource: String

    open fun prepare() {
        program.release()
    }

    open fun finish() {
        program.relink()
    }

    /**
     * Sets uMatrix and the two attributes only when the program declares them, so shaders without
     * a matrix or texture coordinates can use this too. Buffers are rewound because
     * setVertexAttribute reads from the current position.
     */
    open fun draw(mvpMatrix: FloatArray) {
        program.useProgram()
        vertexBuffer.position(0)
        textureCoordinateBuffer.position(0)

        if (program.hasUniform("uMatrix")) {
            program.setMatrix4("uMatrix", mvpMatrix)
        }

        if (program.hasAttribute("aPosition")) {
            program.setVertexAttribute("aPosition", 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        }

        if (program.hasAttribute("aTextureCoordinate")) {
            program.setVertexAttribute("aTextureCoordinate", 2, GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer)
        }
    }

    open fun drawWithParam(param: @UnsafeVariance Param) {
        program.useProgram()

        vertexBuffer.position(0)
        textureCoordinateBuffer.position(0)

        if (program.hasUniform("uMatrix")) {
            program.setMatrix4("uMatrix", param.matrix.values)
        }

        if (program.hasAttribute("aPosition")) {
            program.setVertexAttribute("aPosition", 2, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        }

        if (program.hasAttribute("aTextureCoordinate")) {
            program.setVertexAttribute("aTextureCoordinate", 2, GLES20.GL_FLOAT, false, 0, textureCoordinateBuffer)
        }
    }

    /**
     * Wraps the array in a new buffer; the later setters store the given buffer object itself, so
     * later writes to it affect drawing.
     */
    fun setVertices(floatArray: FloatArray) {
        this.vertexBuffer = OpenGLHelper.toFloatBuffer(floatArray)
    }

    fun setTextureCoordBuffer(floatBuffer: FloatBuffer) {
        this.textureCoordinateBuffer = floatBuffer
    }

    fun setVertexBuffer(floatBuffer: FloatBuffer) {
        this.vertexBuffer = floatBuffer
    }

}
