/*
 * Draws one quad that blends a mask texture, a brush framebuffer texture and, when the shader
 * declares it, a color texture. drawWithParam lets the base class run first, then binds textures
 * to units 0 to 2. It sets the mask color and optional render mode, draws, and finally releases
 * the program.
 */
package com.ralbetec.jalnoren.color.core.pen.shader

import android.opengl.GLES20
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.params.BrushMixRenderParam
import com.ralbetec.jalnoren.color.core.shader.BaseShader2
import com.ralbetec.jalnoren.color.util.readAssetText

/**
 * 画笔 + 颜色 + 蒙版 三者混合的shader
 */
class BrushMixShader : BaseShader2<BrushMixRenderParam>() {

    override val vertexSource: String get() = BBModuleManager.getContext().readAssetText("gles/brush/mix.vert")
    override val fragmentSource: String get() = BBModuleManager.getContext().readAssetText("gles/brush/mix.frag")

    override fun drawWithParam(param: BrushMixRenderParam) {
        // The base drawing step runs before the texture and uniform settings below.
        super.drawWithParam(param)

        // 蒙版纹理
        program.setTextureId("uMaskTexture", param.maskTexId, 0)
        // 画笔纹理
        program.setTextureId("uBrushTexture", param.brushFboTexId, 1)

        // 颜色纹理 shader中存在时才设置
        if (program.hasUniform("uColorTexture")) {
            program.setTextureId("uColorTexture", param.colorFboTexId, 2)
        }
        if (program.hasUniform("uRenderMode")) {
            program.setInt("uRenderMode", param.renderMode)
        }
        // 蒙版颜色
        program.setColor("uMaskColor", param.maskColor)

        // Four vertices as a triangle strip form a single rectangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        program.useProgram(false)
    }

}
