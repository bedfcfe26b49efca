/*
 * Wraps one recolor draw as a no-argument function to run later. When invoked, it turns on
 * premultiplied blending, draws one paint record through DressUpColorShader with the layer's
 * render ratio, and then turns blending off.
 */
package com.ralbetec.jalnoren.color.core.dress.layer

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.dress.shader.DressUpColorShader
import com.ralbetec.jalnoren.color.core.v2.records.BucketPaintRecord
import kotlin.jvm.internal.Ref

internal class ModelPaintLayerDrawColor1(
    private val coloringShader: DressUpColorShader,
    private val mvpMatrix: FloatArray,
    private val maskTextureId: Int,
    private val orgTextureId: Int,
    private val paintRecord: BucketPaintRecord,
    private val repeat: Ref.IntRef,
    private val modelPaintLayer: ModelPaintLayer,
) : () -> Unit {
    override fun invoke() {
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        // repeat is an IntRef, and the render ratio is read from the layer, so both are read at
        // invoke time, not when this object was built.
        coloringShader.drawDressColor(
            mvpMatrix,
            maskTextureId, orgTextureId, paintRecord, repeat.element,
            modelPaintLayer.resHelper.renderRatio
        )
        GLES20.glDisable(GLES20.GL_BLEND)
    }

}
