/*
 * Draws the bucket-fill result from asset shaders, without the animation inputs DrawAnimShader
 * has. It combines a mask texture, the original texture and up to two decoration textures with
 * select, gradient and mask colors. It is open, so subclasses can change draw.
 */
package com.ralbetec.jalnoren.color.core.shader

import android.opengl.GLES20
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.dress.TexManager
import com.ralbetec.jalnoren.color.core.params.BucketRenderParam
import com.ralbetec.jalnoren.color.gl.base.GLColor
import com.ralbetec.jalnoren.color.util.readAssetText

/**
 * The TexManager is fixed at construction and used to resolve decoration paths to texture ids.
 */
open class DrawShader(private val texManager: TexManager) :
    BaseShader2<BucketRenderParam>() {
    private val selectColor = GLColor()
    private val gradientColor = GLColor()
    private val selectMaskColor = GLColor()

    override val vertexSource: String
        get() = BBModuleManager.getContext().readAssetText("gles/mix_color.vert")

    override val fragmentSource: String
        get() = BBModuleManager.getContext().readAssetText("gles/mix_color.frag")


    open fun draw(param: BucketRenderParam) {

        // Binds uMatrix from param.matrix and the quad attributes before any uniform is set here.
        super.drawWithParam(param)

        // ******** fragment ****************
        program.setTextureId("uMaskTexture", param.maskTexId, 0)
        program.setTextureId("uOrgTexture", param.orgTexId, 1)

        // 纹理渲染参数
        var isTextureLabel = false
        var isTextureLabelStroke = false
        // As in DrawAnimShader, only type 3 uses decorations; a lookup returning 0 or less leaves
        // that decoration off.
        if (param.type == 3) {
            var textureId = texManager.getTextureId(param.texPath)
            if (textureId > 0 && program.hasUniform("uDecorateTexture")) {
                program.setTextureId("uDecorateTexture", textureId, 2)
                isTextureLabel = true
            }
            textureId = texManager.getTextureId(param.decTexPath)
            if (textureId > 0 && program.hasUniform("uDecorate2Texture")) {
                program.setTextureId("uDecorate2Texture", textureId, 3)
                isTextureLabelStroke = true
            }
        }

        program.setFloat("uDecorateAlpha", if (isTextureLabel) 1f else 0f)
        program.setFloat("uDecorate2Alpha", if (isTextureLabelStroke) 1f else 0f)
        // Passes param.renderRatio to the shader as uOrgRatio.
        program.setFloat("uOrgRatio", param.renderRatio)

        // 1. 绘制色
        selectColor.setFromArgb(param.drawColor)
        program.setVec4("uSelectColor", selectColor.toValues())

        // 2. 渐变色
        gradientColor.setFromArgb(param.gradientColor)
        program.setVec4("uGradientColor", gradientColor.toValues())

        // 3. 选中遮罩色
        selectMaskColor.setFromArgb(param.maskColor)
        program.setVec4("uSelectMaskColor", selectMaskColor.toValues())


        // 7. uOrgAlpha
        program.setFloat("uOrgAlpha", param.orgAlpha)

        // After drawing, activateTextureUnit is called for units 0 and 1, and for unit 2 only when
        // the first decoration was bound.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        program.activateTextureUnit(0)
        program.activateTextureUnit(1)
        if (isTextureLabel) program.activateTextureUnit(2)

        //刷新状态
        program.useProgram(false)
    }
}
