/*
 * Clears the bound target, then draws the merge frame buffer's texture through the render's
 * texture shader using the merge transform.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.gl.base.GLFrameBuffer

internal class DrawMergedFrame(
    private val render: ModelPaintGLRender,
    private val mergeFrameBuffer: GLFrameBuffer
): () -> Unit {
    override fun invoke() {
        render.clearColor()
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)   // 预乘正确混合
        render.textureShader.drawTexture(
            mergeFrameBuffer.getTextureId(),
            render.renderState.mergeTransform().matrix()
        )
        // Blending is turned off again so later draws are not blended.
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
