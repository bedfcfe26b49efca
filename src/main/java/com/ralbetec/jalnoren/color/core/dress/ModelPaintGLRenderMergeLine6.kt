/*
 * Clears the target, then draws mergeFrameBuffer's texture through the eraser line shader, with
 * blending on only for that draw.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.dress.shader.EraserLineShader
import com.ralbetec.jalnoren.color.gl.base.GLFrameBuffer

/**
 * Clears, then draws mergeFrameBuffer's texture through the eraser line shader
 * with blending.
 */
internal class ModelPaintGLRenderMergeLine6(
    private val render: ModelPaintGLRender,
    private val eraserLineShader: EraserLineShader,
    private val mergeFrameBuffer: GLFrameBuffer
) : () -> Unit {
    override fun invoke() {
        render.clearColor()
        GLES20.glEnable(GLES20.GL_BLEND)
        // Result is source plus destination times one minus source alpha, so an opaque source
        // pixel fully replaces the cleared colour.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        eraserLineShader.drawEraserLine(mergeFrameBuffer.getTextureId())
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
