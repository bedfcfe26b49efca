/*
 * Deferred draw that runs MaterialMixShader over a decorate texture and the texture named by
 * mixColorFbo, with premultiplied blending that is switched off afterward.
 */
package com.ralbetec.jalnoren.color.core.dress.layer

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.dress.shader.MaterialMixShader

internal class ModelPaintLayerDrawColor2(
    private val materialShader: MaterialMixShader,
    private val mvpMatrix: FloatArray,
    private val decorateTextureId: Int,
    private val mixColorFbo: Int,
    private val baseRenderRatio: Float
) : () -> Unit {
    override fun invoke() {
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        // mixColorFbo fills the mixColorTextureId parameter, so it is bound as a texture.
        materialShader.drawMaterialMix(
            mvpMatrix,
            decorateTextureId, mixColorFbo, baseRenderRatio,
        )
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
