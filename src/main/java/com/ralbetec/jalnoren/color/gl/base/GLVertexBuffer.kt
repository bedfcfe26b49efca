/*
 * Keeps vertex floats in a direct, native-order buffer for glVertexAttribPointer, and every method
 * puts the position back at 0 afterwards. pos and count are float indices, while stride is in
 * bytes.
 */
package com.ralbetec.jalnoren.color.gl.base

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class GLVertexBuffer(vertex: FloatArray) {
    private val buffer: FloatBuffer = ByteBuffer.allocateDirect(vertex.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(vertex)

    init {
        buffer.position(0)
    }

    fun putVertices(vertex: FloatArray, pos: Int, count: Int) {
        buffer.position(pos)
        // Writing past capacity throws BufferOverflowException.
        buffer.put(vertex, 0, count)
        buffer.position(0)
    }

    fun clear() {
        buffer.clear()
    }

    fun bindAttribute(loc: Int, pos: Int, size: Int, stride: Int) {
        buffer.position(pos)
        GLES20.glEnableVertexAttribArray(loc)
        GLES20.glVertexAttribPointer(loc, size, GLES20.GL_FLOAT, false, stride, buffer)
        buffer.position(0)
    }
}
