/*
 * Draws a component's cover image with the shared texture shader. drawModel gives that shader this
 * layer's vertex buffer, turns on premultiplied-alpha blending and draws the cover texture with
 * the caller's MVP matrix.
 */
package com.ralbetec.jalnoren.color.core.dress.layer

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.dress.shader.ShareShaderHelper

/**
 * 组件Model图层，用于渲染组件图片
 */
open class ModelCompLayer(
    resBean: ComponentResBean,
    protected val shareShaderHelper: ShareShaderHelper,
) : BaseLayer(resBean) {

    /*** 绘制组件图片 */
    open fun drawModel(mvpMatrix:FloatArray) {
        val textureShader = shareShaderHelper.textureShader
        // The shader instance comes from ShareShaderHelper, so this layer's vertices are set on it
        // before every draw.
        textureShader.setVertexBuffer(vertexBuffer)
        // 开启混合后绘制组件纹理
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        textureShader.drawTexture(resHelper.getCoverTextureId(),mvpMatrix)
    }
}
