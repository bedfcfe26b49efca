/*
 * Draws the cover texture with the given line shader, placed by the bottom layer's matrix, using
 * premultiplied source-over blending that is switched off afterwards. It does not clear first.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLES20

import com.ralbetec.jalnoren.color.core.shader.LineShader

class MergeCoverTextureLambda(
    private val textureShader: LineShader,
    private val coverTexId: Int,
    private val render: ModelPaintGLRender
) : () -> Unit {
    override fun invoke() {
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        textureShader.draw(coverTexId, render.layerShaders.bottomLayer.matrix)
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
