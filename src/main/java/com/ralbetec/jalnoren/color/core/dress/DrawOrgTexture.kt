/*
 * Draws the original texture over the current target using the render state's original transform,
 * with premultiplied-alpha blending and without clearing first.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.shader.LineShader

internal class DrawOrgTexture(
    private val textureShader: LineShader,
    private val orgTexId: Int,
    private val render: ModelPaintGLRender
) : () -> Unit {
    override fun invoke() {
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)   // 预乘正确混合
        textureShader.drawTexture(orgTexId, render.renderState.orgTransform().matrix())
        // Blending is disabled afterwards so later draws start unblended.
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
