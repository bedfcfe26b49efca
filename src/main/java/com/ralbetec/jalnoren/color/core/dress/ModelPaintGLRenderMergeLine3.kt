/*
 * Draws a mask texture and a line texture together through mergeLineShader onto a cleared target,
 * using premultiplied source-over blending.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.dress.shader.MergeLineShader

/**
 * Clears, then draws the mask and line textures with blending.
 */
internal class ModelPaintGLRenderMergeLine3(
    private val render: ModelPaintGLRender,
    private val mergeLineShader: MergeLineShader,
    private val maskTexId: Int,
    private val lineTexId: Int
) : () -> Unit {
    override fun invoke() {
        render.clearColor()
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        mergeLineShader.drawMergedLine(maskTexId, lineTexId)
        // Blending is switched off again so later draws are not blended.
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
