/*
 * Deferred draw that puts the result held in mixColorFbo onto the current target through an
 * FboTextureShader, with premultiplied blending turned on for the draw and off afterward.
 */
package com.ralbetec.jalnoren.color.core.dress.layer

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.shader.FboTextureShader

internal class ModelPaintLayerDrawColor3(
    private val dressUpMaterialFboShader: FboTextureShader,
    private val mixColorFbo: Int,
    private val mvpMatrix: FloatArray
) : () -> Unit {
    override fun invoke() {
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        dressUpMaterialFboShader.drawTexture(mixColorFbo, mvpMatrix)
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
