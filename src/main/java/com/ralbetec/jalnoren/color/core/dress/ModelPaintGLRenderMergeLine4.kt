/*
 * Draws the merge-line buffer's texture with the render's line layer texture through the render's
 * merge-line shader, over existing content without clearing.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.gl.base.GLFrameBuffer

/**
 * Draws the merged line buffer together with the line layer texture, with blending.
 */
internal class ModelPaintGLRenderMergeLine4(
    private val render: ModelPaintGLRender,
    private val mergeLineFrameBuffer: GLFrameBuffer
) : () -> Unit {
    override fun invoke() {
        GLES20.glEnable(GLES20.GL_BLEND)
        // Premultiplied source-over: a source alpha of 0.25 keeps 75% of the existing colour.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        ModelPaintGLRender.mergeLineShaderOf(render).drawMergedLine(
            mergeLineFrameBuffer.textureId,
            ModelPaintGLRender.lineLayerOf(render).texture.id
        )
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
