/*
 * Draws a mask texture through mergeMaskShader over existing content without clearing, with
 * blending on only for that draw.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.dress.shader.MergeMaskShader

/**
 * Draws mask texture with blend.
 */
internal class ModelPaintGLRenderMergeMask2(
    private val mergeMaskShader: MergeMaskShader,
    private val maskTexId: Int
) : () -> Unit {
    override fun invoke() {
        GLES20.glEnable(GLES20.GL_BLEND)
        // Colours are taken as premultiplied, so a fully transparent mask pixel leaves the target
        // unchanged.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        mergeMaskShader.drawMask(maskTexId)
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
