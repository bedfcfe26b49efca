/*
 * Draws the component's cover texture as a background for the whole view, using the shared
 * second-texture shader. It keeps its own vertex buffer, recomputed only when the view size
 * changes, instead of the offset-based buffer from BaseLayer.
 */
package com.ralbetec.jalnoren.color.core.dress.layer

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.constant.DrawConstant
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.dress.shader.ShareShaderHelper
import com.ralbetec.jalnoren.color.core.helper.ColorRenderHelper
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper

/**
 * 背景View
 */
class ModelBackgroundLayer(
    componentResBean: ComponentResBean,
    shareShaderHelper: ShareShaderHelper,
    private val renderHelper: ColorRenderHelper
) : ModelCompLayer(componentResBean, shareShaderHelper) {

    /**
     * copyOf gives this layer its own array, separate from the shared constant.
     */
    private val texCoords = DrawConstant.TEXTURE_COORDS.copyOf()

    // 缓存宽高
    private var lastViewWidth = 0

    private var lastViewHeight = 0

    // 针对背景
    private var vertexBuffer2 = OpenGLHelper.toFloatBuffer(DrawConstant.VERTEX_COORDS.copyOf())

    /**
     * 更新位置，采用填充的方式，这里需要重新归一坐标系
     */
    private fun updateVertices(viewWidth: Int, viewHeight: Int) {

        // lastView sizes start at 0, so a 0x0 view keeps the default VERTEX_COORDS buffer.
        if (lastViewWidth == viewWidth && lastViewHeight == viewHeight) {
            return
        }

        this.lastViewWidth = viewWidth
        this.lastViewHeight = viewHeight

        val viewW = viewWidth * 1f
        val viewH = viewHeight * 1f
        val resWidth = getResBean().width * 1f
        val resHeight = getResBean().height * 1f

        var top = 0F
        var bottom = 0F
        var left = 0F
        var right = 1F

        // 资源比控件更宽时，左右对称裁剪
        if (resWidth / resHeight > viewW / viewH) {
            val viewWhenFullHeight = (viewW / resWidth) * resHeight
            val scaleH: Float = viewWhenFullHeight / viewH

            top = (scaleH - 1) / 2F * 2 + 1
            left = (resWidth * (viewH / resHeight) / viewW - 1) / 2F
            right = 1 - left
        } else {
            val viewWhenFullWidth = (viewH / resHeight) * resWidth
            val scaleW: Float = viewWhenFullWidth / viewW

            top = (scaleW - 1) / 2F * 2 + 1
            left = 0F
        }

        // The order here is left-bottom, left-top, right-bottom, right-top, which differs from
        // computeVertices.
        val vertices = floatArrayOf(left, bottom, left, top, right, bottom, right, top)
        vertexBuffer2 = OpenGLHelper.toFloatBuffer(vertices)
    }


    /**
     * 绘制
     */
    fun draw() {
        // Draws texture id 0 if cacheTextures has not yet created the cover texture.
        updateVertices(renderHelper.viewWidth, renderHelper.viewHeight)
        val shader = shareShaderHelper.secondTextureShader
        GLES20.glEnable(GLES20.GL_BLEND)
        // ONE with ONE_MINUS_SRC_ALPHA treats the texture colors as premultiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        shader.setVertexBuffer(vertexBuffer2)
        shader.drawTexture(resHelper.getCoverTextureId(), texCoords)
        // Blending is switched off afterwards whether or not it was on before.
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
